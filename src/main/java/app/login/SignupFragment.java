/*
 * When the sign-up button is tapped, reads the four fields and checks them together through
 * DateHelper.isValidSignup. If they pass, starts the server sign-up behind a progress dialog; if
 * not, shows an error dialog. The fields are found in onCreateView, and attemptSignup is only
 * called from the button listener set there, so the fields are set whenever it runs.
 */
package app.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.schedule.ConferenceRepository;
import app.schedule.DateHelper;
import app.schedule.DialogUtils;

import com.jalvonor.isucrs2022.R;

import typeface.ViewBinder;

/**
 * Sign-up form: name, e-mail and the password twice. A new account goes straight to the menu.
 */
public class SignupFragment extends Fragment {
    private EditText nameField, emailField, passwordField, passwordRepeatField;

    private void attemptSignup() {
        String name = nameField.getText().toString();
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        // The repeated password is only passed to the check and is not kept. The check takes
        // e-mail, password, repeat and name in that order, which is not the order of the fields.
        if (DateHelper.isValidSignup(email, password, passwordRepeatField.getText().toString(), name)) {
            // ConferenceRepository.signUp hides the progress dialog when the server answers.
            DialogUtils.showProgressDialog(getActivity(), getString(R.string.loading));
            new ConferenceRepository(getActivity()).signUp(getActivity(), email, password, name);
        } else {
            // Cancel only closes the dialog, and the typed values stay in their fields so the user
            // can correct them.
            new AlertDialog.Builder(getActivity(), R.style.AlertStyle)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.signup_fill_error))
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel())
                    .show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        nameField = view.findViewById(R.id.edt_name);
        emailField = view.findViewById(R.id.edt_email);
        passwordField = view.findViewById(R.id.edt_password);
        passwordRepeatField = view.findViewById(R.id.edt_password_repeat);
        view.findViewById(R.id.ll_signup).setOnClickListener(v -> attemptSignup());
        // Runs after every field is found and gives each text view of the form its configured
        // typeface, so ViewBinder.init must have run before this view is made.
        ViewBinder.bind(view);
        return view;
    }
}
