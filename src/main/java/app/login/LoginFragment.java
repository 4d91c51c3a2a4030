/*
 * Signs a user in to Parse with email and password or through Facebook, then opens MenuActivity.
 * onCreateView finds the two text fields and skips the screen entirely when a Parse user is
 * already cached. onActivityCreated then wires the click handlers and text watchers. The watchers
 * keep signupState in step with the fields, and attemptLogin reads it to choose between an error
 * dialog and logIn. Each successful path ends in openMenu, which links the device installation to
 * the user and finishes the host activity. On a first Facebook login, fetchFacebookProfile copies
 * name, email and photo onto the Parse user.
 */
package app.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.schedule.DateHelper;
import app.schedule.DialogUtils;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.facebook.ParseFacebookUtils;
import com.jalvonor.isucrs2022.MenuActivity;
import com.jalvonor.isucrs2022.R;
import com.jalvonor.isucrs2022.register.SignupActivity;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import typeface.ViewBinder;

import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.GraphResponse;

public class LoginFragment extends Fragment {
    private EditText emailField, passwordField;
    private com.androidquery.AQuery androidQuery;
    /**
     * Holds only "signup" or "nothing". It starts as "nothing" and changes only in
     * updateSignupState, so email login is refused until a field has been edited and the check has
     * passed.
     */
    private String signupState = "nothing";
    /**
     * Read permissions passed to the Facebook login. fetchFacebookProfile copies an email only
     * when the Graph response includes one.
     */
    final List<String> facebookPermissions = Arrays.asList("public_profile", "email");

    /* Signup state is "signup" when the entered credentials are valid, else "nothing". Updated on changing text on email and password field */
    private void updateSignupState(String editTextValue, String mail, String pw) {
        // Validation is left to DateHelper.isValidCredentials, which gets the edited field's text
        // plus both fields' current text; only its boolean result is used here.
        if (DateHelper.isValidCredentials(editTextValue, mail, pw)) {
            signupState = "signup";
        } else {
            signupState = "nothing";
        }
    }

    /**
     * Handler for the email login button. A "nothing" state shows login_fill_error with a single
     * Cancel button and sends no request; any other state passes the raw text of both fields to
     * logIn, with the host activity as context.
     */
    private void attemptLogin() {
        if (signupState.equals("nothing")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.AlertStyle);
            dialog.setTitle(getString(R.string.error));
            dialog.setMessage(getString(R.string.login_fill_error));
            dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            // All is fine, log in
            logIn(getActivity(), emailField.getText().toString(), passwordField.getText().toString());
        }
    }

    /**
     * Called for a newly created Facebook-linked user. It requests the "me" Graph object
     * asynchronously and, when the response arrives, writes its data onto
     * ParseUser.getCurrentUser(). The caller opens the menu without waiting for it.
     */
    private void fetchFacebookProfile() {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                if (jsonObject != null) {
                    try {
                        // Fill the current Parse user with the Facebook data
                        ParseUser currentUser = ParseUser.getCurrentUser();

                        // getString throws JSONException if "name" is absent, which skips
                        // everything below, including the save.
                        currentUser.put("name", jsonObject.getString("name"));
                        // When an email is present it becomes both the Parse username and the
                        // email.
                        if (jsonObject.has("email")) {
                            currentUser.setUsername(jsonObject.getString("email"));
                            currentUser.setEmail(jsonObject.getString("email"));
                        }

                        String pic_url = null;
                        // The URL comes from picture.data.url, requested as the large variant in
                        // the parameters below. A missing picture object throws JSONException and
                        // skips the save.
                        if (jsonObject.getJSONObject("picture").getJSONObject("data").getString("url") != null) {
                            pic_url = jsonObject.getJSONObject("picture").getJSONObject("data").getString("url");
                            try {
                                // submit().get() blocks this callback until Glide has downloaded
                                // and decoded the image. A failure surfaces as
                                // InterruptedException or ExecutionException, which are only
                                // printed, and the user is then saved without an image.
                                Bitmap roundBitmap = Glide.with(getActivity().getApplicationContext()).asBitmap().load(pic_url).submit().get();

                                // Halves each dimension with no filtering, so a 200x200 bitmap
                                // becomes 100x100 before upload.
                                roundBitmap = Bitmap.createScaledBitmap(roundBitmap, roundBitmap.getWidth() / 2, roundBitmap.getHeight() / 2, false);
                                if (roundBitmap != null) {
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    // PNG is lossless, so the quality value 100 has no effect on
                                    // the bytes.
                                    roundBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                    byte[] data = stream.toByteArray();

                                    // Create the ParseFile
                                    ParseFile file = new ParseFile("profil_picture.jpg", data);
                                    // Upload the image into Parse Cloud
                                    try {
                                        // save() uploads synchronously, and "image" is set only
                                        // after the upload succeeds. A failed upload still lets
                                        // the user be saved below.
                                        file.save();
                                        currentUser.put("image", file);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }

                        }

                        // Save the user
                        currentUser.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                            }
                        });

                    } catch (JSONException e) {
                        // Any JSONException ends the handler here, and fields already put on
                        // currentUser stay unsaved.
                        Log.d("Parse Error", "Error parsing returned user data. " + e);
                    }

                } else if (response.getError() != null) {
                    // Runs only when no JSON object came back. Error categories not listed in the
                    // switch are ignored.
                    switch (response.getError().getCategory()) {
                        case LOGIN_RECOVERABLE:
                            Log.d("Parse Error", "Authentication error: " + response.getError());
                            break;

                        case TRANSIENT:
                            Log.d("Parse Error", "Transient error. Try again. " + response.getError());
                            break;

                        case OTHER:
                            Log.d("Parse Error", "Some other error: " + response.getError());
                            break;
                    }
                }

            }
        });
        // The fields parameter limits the Graph response to these keys; picture.type(large)
        // selects the picture whose URL is read above.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,email,name,picture.type(large)");

        request.setParameters(parameters);
        // Returns at once; the callback above runs when the response arrives.
        request.executeAsync();
    }

    public void openMenu(Context context) {
        // Closes any progress dialog left by the login paths, so callers can end here without
        // closing it themselves.
        DialogUtils.dismissProgressDialog();
        // Link this installation to the logged-in user
        ParseObject installation = ParseInstallation.getCurrentInstallation();
        // Links this device's Parse installation to the current user and stores a fixed
        // GCMSenderId value. The save runs in the background with an empty callback, so the menu
        // opens without waiting for it.
        installation.put("user", ParseUser.getCurrentUser());
        installation.put("GCMSenderId", "YOUR_GCM_SENDER_ID");
        installation.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
            }
        });

        Intent menu = new Intent();
        // context must be an Activity, or these casts throw ClassCastException. finish() closes
        // the host activity so that Back from the menu does not return here.
        menu.setClass((Activity) context, MenuActivity.class);
        ((Activity) context).startActivity(menu);
        ((Activity) context).finish();
    }

    public void logIn(final Context context, String mail, String pass) {
        // The dialog is shown before the request and dismissed in the callback; on success
        // openMenu dismisses it again.
        DialogUtils.showProgressDialog(context, context.getString(R.string.login)

        );
        ParseUser.logInInBackground(mail, pass, new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                DialogUtils.dismissProgressDialog();
                // Success needs both no exception and a non-null user. Any other outcome, such as
                // wrong credentials, shows login_problem with a Cancel button.
                if (e == null && user != null) {
                    openMenu(context);
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AlertStyle);
                    dialog.setTitle(context.getString(R.string.error));
                    dialog.setMessage(context.getString(R.string.login_problem));
                    dialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            }
        });

    }

    /**
     * Relies on onCreateView having already created androidQuery and found both fields, since the
     * lifecycle calls it first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /* Navigate to Signup Fragment */
        androidQuery.id(R.id.ll_login_with_mail).clicked(new View.OnClickListener() {

            // The host must be a SignupActivity or the cast fails. LoginFragment's class string is
            // passed as the second argument to showFragment.
            @Override
            public void onClick(View v) {
                ((SignupActivity) getActivity()).showFragment(new SignupFragment(), LoginFragment.class.toString());
            }
        });

        androidQuery.id(R.id.ll_login).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                attemptLogin();

            }
        });

        // This view starts a Facebook login through ParseFacebookUtils with facebookPermissions.
        // The progress dialog stays up until one of the branches below closes it.
        androidQuery.id(R.id.ll_login_with_linkedin).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.showProgressDialog(getActivity(), getString(R.string.loading));
                ParseFacebookUtils.logInWithReadPermissionsInBackground(getActivity(), facebookPermissions, new LogInCallback() {
                    @Override
                    public void done(ParseUser user, ParseException err) {
                        // A missing user with no error shows facebook_login_error.
                        if (err == null) {
                            if (user == null) {
                                DialogUtils.dismissProgressDialog();
                                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.AlertStyle);
                                dialog.setTitle(getString(R.string.error));
                                dialog.setMessage(R.string.facebook_login_error);
                                dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                dialog.show();
                            } else if (user.isNew()) {
                                // fetchFacebookProfile is asynchronous, so openMenu runs straight
                                // away and closes the progress dialog before the profile is saved.
                                fetchFacebookProfile();
                                openMenu(getActivity());
                            } else {
                                // An existing user skips the profile fetch.
                                DialogUtils.dismissProgressDialog();
                                openMenu(getActivity());
                            }
                        } else {
                            // Errors show the exception's own message rather than a string
                            // resource.
                            DialogUtils.dismissProgressDialog();
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.AlertStyle);
                            dialog.setTitle(getString(R.string.error));
                            dialog.setMessage(err.getMessage());
                            dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
            }
        });
        // Each watcher recomputes signupState from both fields' current text on every edit.
        // onTextChanged fires after the change, so the state reflects the latest keystroke.
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is this field's new text, so it matches the email argument.
                updateSignupState(s.toString(), emailField.getText().toString(), passwordField.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSignupState(s.toString(), emailField.getText().toString(), passwordField.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        final LinearLayout loginForm = (LinearLayout) view.findViewById(R.id.ll_login_form);
        emailField = (EditText) view.findViewById(R.id.edt_email);
        passwordField = (EditText) view.findViewById(R.id.edt_password);

        // AQuery is created on the host activity, and the click handlers are attached through it
        // in onActivityCreated.
        androidQuery = new com.androidquery.AQuery(getActivity());
        ViewBinder.bind(view);

        // A cached Parse session skips the login screen. openMenu starts the menu and finishes the
        // host activity while this view is still being created.
        if (ParseUser.getCurrentUser() != null) {
            openMenu(getActivity());
        }
        return view;
    }
}
