package com.jalvonor.isucrs2022.register;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.login.LoginFragment;

import com.jalvonor.isucrs2022.R;

/**
 * Sign-in screen: shows LoginFragment first, and the sign-up form on request.
 */
public class SignupActivity extends AppCompatActivity {

    /**
     * Replaces the shown fragment and records a back-stack entry under the tag, so back returns to
     * the previous form.
     */
    public void showFragment(Fragment fragment, String tag) {
        // The fragment's tag is its toString(), not the tag argument. The argument only names the
        // back-stack entry.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, fragment.toString())
                .addToBackStack(tag)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Only on first creation. After recreation the manager restores LoginFragment, and adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new LoginFragment(), LoginFragment.class.toString())
                    .commit();
        }
    }
}
