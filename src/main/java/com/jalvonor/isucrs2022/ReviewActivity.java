/*
 * Lets the signed-in user rate and review the one program session passed in as the program extra.
 * Pressing send runs checkReviewExists, which queries the reviews table for a row with this user
 * and session; saveReview stores a new row only when none exists. The send button is disabled
 * during the query and is re-enabled when the check or the save reports back. Outcomes are shown
 * through showDialog.
 */
package com.jalvonor.isucrs2022;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import model.ProgramItem;

import java.util.List;

public class ReviewActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    @BindView(R.id.reviewText)
    EditText reviewText;

    @BindView(R.id.send_button)
    Button sendButton;

    /**
     * The session under review, set once from the intent in onCreate; its programId links both the
     * query and the saved row to the program table.
     */
    private ProgramItem session;

    private void checkReviewExists() {
        // Requires a nonzero rating and non-empty text; otherwise the method returns without a
        // message and the button stays enabled.
        if (ratingBar.getRating() == 0 || reviewText.getText().toString().isEmpty()) {
            return;
        }

        sendButton.setEnabled(false);
        ParseQuery<ParseObject> query = ParseQuery.getQuery(getString(R.string.table_reviews));
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        // A pointer built from programId alone, with no fetch, matches the rows whose session
        // field references that program.
        query.whereEqualTo("session", ParseObject.createWithoutData(getString(R.string.table_program), session.programId));
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> items, ParseException e) {
                if (e == null) {
                    int size = items.size();
                    // At most one review per user and session; the send button stays off from the
                    // check until the save ends, so a second tap can't pass as well.
                    if (size == 0) {
                        saveReview();
                    } else {
                        sendButton.setEnabled(true);
                        showDialog(getString(R.string.warning), getString(R.string.review_sent_already));
                    }
                } else {
                    // The query failed, so the button is enabled again and the error text is
                    // shown; no review is saved.
                    sendButton.setEnabled(true);
                    Log.e("error", e.toString());
                    showDialog(getString(R.string.warning), getString(R.string.an_error_occured) + " " + e.getMessage());
                }
            }
        });
    }

    private void saveReview() {
        ParseObject review = ParseObject.create(getString(R.string.table_reviews));
        review.put("user", ParseUser.getCurrentUser());
        review.put("session", ParseObject.createWithoutData(getString(R.string.table_program), session.programId));
        review.put("review", reviewText.getText().toString());
        // The cast truncates half stars, so a rating of 3.5 is stored as 3.
        review.put("rating", (int) ratingBar.getRating());
        review.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // The button is re-enabled on success and failure alike, which ends the lock set
                // in checkReviewExists.
                sendButton.setEnabled(true);
                if (e == null) {
                    showDialog(getString(R.string.notification), getString(R.string.review_received_success));
                    // The form is cleared only after a successful save, so a failed save can be
                    // retried with the same input.
                    ratingBar.setRating(0);
                    reviewText.setText(null);
                } else {
                    Log.e("error", e.toString());
                    showDialog(getString(R.string.warning), getString(R.string.an_error_occured) + " " + e.getMessage());
                }
            }
        });
    }

    private void showDialog(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        // The dialog is cancelable and its close button just cancels it, so it carries no
        // follow-up action.
        alertDialogBuilder.setCancelable(true);

        alertDialogBuilder.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Only the send button registers this listener, which is set in onCreate.
        if (view.getId() == R.id.send_button) {
            checkReviewExists();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.review));

        Intent i = getIntent();
        Bundle extras = i.getExtras();

        // The program extra must hold a ProgramItem, because the cast fails for any other type.
        session = (ProgramItem) extras.get("program");

        sendButton.setOnClickListener(this);
    }
}
