/*
 * Shows the current user's e-mail and an empty password field; save passes both texts to the
 * repository.
 */
package tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.schedule.ConferenceRepository;

import com.jalvonor.isucrs2022.R;
import com.parse.ParseUser;

import typeface.ViewBinder;

/**
 * Account tab: the e-mail that signs in, and a new password (left empty, the old one stays).
 */
public class SecondTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        EditText emailField = view.findViewById(R.id.edt_email);
        EditText passwordField = view.findViewById(R.id.edt_password);
        emailField.setText(ParseUser.getCurrentUser().getEmail());

        // The fields are read when save is tapped, not when the view is made, so the user's edits
        // are sent. An untouched password field is passed as an empty string.
        view.findViewById(R.id.btn_save).setOnClickListener(v ->
                new ConferenceRepository(getActivity()).updateAccount(getActivity(),
                        emailField.getText().toString(), passwordField.getText().toString()));
        ViewBinder.bind(view);
        return view;
    }
}
