/*
 * When the view is made, fills the profile form from the current Parse user. Tapping the photo
 * lets the user pick a new picture, and save sends the fields and the picked photo to the
 * repository. The picked bitmap is kept in the photo field between onActivityResult and save, and
 * it stays null when no new photo was picked. The static imageSource, set by ImagePicker, chooses
 * in onActivityResult how the result is decoded.
 */
package tabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.schedule.ConferenceRepository;
import app.schedule.ImagePicker;
import app.schedule.PermissionHelper;

import com.androidquery.AQuery;
import com.jalvonor.isucrs2022.R;
import com.parse.ParseFile;
import com.parse.ParseUser;

import typeface.ViewBinder;

/**
 * Profile tab: the signed-in user's name, company, position, phone and photo.
 */
public class FirstTabFragment extends Fragment {
    /**
     * Where the picked photo comes from, set by ImagePicker: 2 for the camera, 1 for the gallery.
     */
    public static int imageSource;

    /**
     * Passed as both the width and the height to each decode path.
     */
    private static final int photoSize = 400;

    private final ImagePicker imagePicker = new ImagePicker();
    private final PermissionHelper permissionHelper = new PermissionHelper();
    private EditText nameField, companyField, positionField, phoneField;
    private ImageView photoView;
    /**
     * Stays null until a photo is picked, and save sends it as it is.
     */
    private Bitmap photo;

    private void save() {
        String phone = phoneField.getText().toString();
        // An empty phone field is sent as 0, which is the value onCreateView shows as an empty
        // field, so saving an empty phone keeps it empty when the form is shown again.
        new ConferenceRepository(getActivity()).updateProfile(getActivity(), nameField.getText().toString(),
                companyField.getText().toString(), positionField.getText().toString(),
                phone.isEmpty() ? 0 : Long.parseLong(phone), photo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves both the earlier photo and the image view unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // imageSource 2 decodes the file the picker manages. Any other value decodes from the
        // returned intent's data.
        photo = imageSource == 2
                ? imagePicker.decodeSampledImageFile(getActivity(), photoSize, photoSize)
                : imagePicker.decodeImageFromUri(getActivity(), data, photoSize, photoSize);
        photoView.setImageBitmap(photo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        nameField = view.findViewById(R.id.edt_name);
        companyField = view.findViewById(R.id.edt_company);
        positionField = view.findViewById(R.id.edt_position);
        phoneField = view.findViewById(R.id.edt_phone);
        photoView = view.findViewById(R.id.img_photo);

        ParseUser user = ParseUser.getCurrentUser();
        nameField.setText(user.getString(getString(R.string.column_name)));
        companyField.setText(user.getString(getString(R.string.column_company_name)));
        positionField.setText(user.getString(getString(R.string.column_position)));
        // A phone of 0 is shown as an empty field rather than "0".
        long phone = user.getLong(getString(R.string.column_phonenumber));
        phoneField.setText(phone != 0 ? String.valueOf(phone) : "");
        ParseFile picture = user.getParseFile(getString(R.string.column_profile_picture));
        // Without a stored picture the view keeps the image from its layout; with one, AQuery
        // loads the file's URL into it.
        if (picture != null) {
            new AQuery(getActivity()).id(photoView).image(picture.getUrl());
        }

        // Without both permissions they are asked for, and a later tap opens the source dialog.
        photoView.setOnClickListener(v -> {
            if (permissionHelper.checkStoragePermissions(getActivity())
                    && permissionHelper.checkCameraPermission(getActivity())) {
                imagePicker.showImageSourceDialog(this);
            }
        });
        view.findViewById(R.id.btn_save).setOnClickListener(v -> save());
        ViewBinder.bind(view);
        return view;
    }
}
