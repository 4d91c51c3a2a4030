/*
 * Connects the app's screens to the Parse backend. Each public method builds a query, save or
 * delete, runs it in the background, and in the callback fills a RecyclerView or ViewPager,
 * updates shared state, or shows a toast. The schedule and agenda loads hand a fresh set and list
 * to a chain of package classes that run several queries in turn and also read queryLimit. The
 * other loads finish in a single anonymous callback. The account methods sign up, update, log out,
 * or delete the current ParseUser, and some show and hide a progress dialog around the call.
 */
package app.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;
import com.jalvonor.isucrs2022.R;
import com.jalvonor.isucrs2022.adapter.PostsAdapter;
import com.jalvonor.isucrs2022.adapter.SpeakerAdapter;
import com.jalvonor.isucrs2022.adapter.SpeakerFileAdapter;
import com.jalvonor.isucrs2022.adapter.TimelineAdapter;
import com.jalvonor.isucrs2022.fragment.LocationFragment;
import com.jalvonor.isucrs2022.register.SignupActivity;

import model.AppCallback;
import model.AppState;
import model.MapLocation;
import model.PostItem;
import model.ProgramItem;
import model.SpeakerItem;
import model.TimelineItem;

import de.hdodenhof.circleimageview.CircleImageView;

import app.login.LoginFragment;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import com.squareup.picasso.Picasso;

// Loads and saves conference data on the Parse server
public class ConferenceRepository {
    /**
     * Used as both size bounds handed to ImagePicker.compressBitmap for uploaded profile pictures.
     */
    private int imageSize = 400; //pixels

    // Row limit for queries
    int queryLimit = 750;

    /**
     * Being offline only shows a toast. The object is still built, and later queries report their
     * own errors.
     */
    public ConferenceRepository(Context context) {
        // check network connection
        if (!DateHelper.isNetworkAvailable(context)) {
            DialogUtils.showToast(context, context.getString(R.string.internet_connection_error));
        }
    }

    // UTILITY: Search filter for speaker list
    private List<SpeakerItem> filterSpeakers(List<SpeakerItem> models, String query) {
        // Does a case-insensitive substring match on the speaker name. An empty query matches
        // every speaker, and "an" matches "Anna".
        final String lowerCaseQuery = query.toLowerCase();

        final List<SpeakerItem> filteredModelList = new ArrayList<>();
        for (SpeakerItem model : models) {
            final String text = model.name.toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    // UTILITY: Multi-field search filter for post list (description, title, authors)
    private List<PostItem> filterPosts(List<PostItem> models, String query) {
        // Lower-cases the query and each field with the same locale, so a difference in case alone
        // never blocks a match.
        final String lowerCaseQuery = query.toLowerCase(new Locale("tr-TR"));

        final List<PostItem> filteredModelList = new ArrayList<>();
        for (PostItem model : models) {
            // A missing description, title or authors matches as empty text.
            final String content = model.content != null ? model.content.toLowerCase(new Locale("tr-TR")) : "";
            final String title = model.title != null ? model.title.toLowerCase(new Locale("tr-TR")) : "";
            final String author = model.author != null ? model.author.toLowerCase(new Locale("tr-TR")) : "";

            // A post matches if any one of the three fields holds the query, and empty text
            // matches every post.
            if (content.contains(lowerCaseQuery) || title.contains(lowerCaseQuery) || author.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    // DATABASE: Saves a bookmark to Parse Server, updates AgendaId back to ProgramItem
    public void addToAgenda(Context context, String programId, ProgramItem program) {

        // Creates a bookmark row that points to the session and to the current user.
        ParseObject agenda = new ParseObject(context.getString(R.string.table_agenda));

        // Builds a pointer from the id alone, so nothing is fetched.
        ParseObject session = ParseObject.createWithoutData("Session", programId);
        agenda.put(context.getString(R.string.column_program), session);
        agenda.put(context.getString(R.string.column_user), ParseUser.getCurrentUser());
        agenda.saveInBackground(new SaveCallback() {
            public void done(ParseException e) {
                if (e == null) {
                    // The object id exists only after the save, so it is written back here, and
                    // removeFromAgenda later needs it to delete the row.
                    program.agendaId = agenda.getObjectId();
                    DialogUtils.showToast(context, context.getString(R.string.agenda_adding_successful));
                } else {
                    DialogUtils.showToast(context, context.getString(R.string.an_error_occured) + " " + e.toString());
                }
            }
        });
    }

    // UI: Delete account confirmation dialog — deletes Parse user then redirects to signup
    public void confirmDeleteAccount(final Activity activity) {
        // Asks for confirmation, and only the positive button deletes the account.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertStyle);
        builder.setTitle(activity.getString(R.string.delete_account));
        builder.setMessage(R.string.delete_account_text);

        builder.setPositiveButton(activity.getString(R.string.yes),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        ParseUser user = ParseUser.getCurrentUser();
                        // Deletes the current user. On failure the user stays logged in and sees
                        // the server's message.
                        user.deleteInBackground(error -> {
                            if (error == null) {
                                // SIDE EFFECT: Log out after account deletion, navigate to signup
                                ParseUser.logOutInBackground(error1 -> {
                                    // The logout result is not checked. SignupActivity opens and
                                    // the calling activity finishes either way.
                                    Intent intent = new Intent(activity, SignupActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    activity.startActivity(intent);
                                    activity.finish();
                                });
                            } else {
                                DialogUtils.showToast(activity, error.getMessage());
                            }
                        });
                    }
                });
        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    // UI: Fetches conference schedule days from DB → groups programs by day → sets ProgramPagerAdapter on ViewPager
    public void loadSchedule(Context context, ViewPager viewPager, TextView textView, FragmentManager mFragmentManager, String fromView) {
        // Both are created fresh for each call and filled by the callback chain, so each load
        // starts from an empty state.
        Set<String> set = new HashSet<>();
        ArrayList<ProgramItem> arrayList = new ArrayList<>();

        ParseQuery<ParseObject> query = ParseQuery.getQuery(context.getString(R.string.table_program));
        // include("day") returns each program's day with its fields, which ScheduleDaysCallback
        // reads for sort and name.
        query.include("day");

        // The order of programs within a day comes from this sort, because the later sort by day
        // is stable.
        query.orderByAscending("sort");
        query.setLimit(queryLimit);

        // fromView must be "schedule" for ScheduleGroupCallback to build pages.
        query.findInBackground(new ScheduleLoadCallback(this, context, set, arrayList, fromView, viewPager, mFragmentManager, textView));

    }

    // UI: Loads sponsor settings (PDF URL, ad images, splash URL) from Parse → stores in SharedPreferences and AppState singleton
    public void loadSponsorSettings(Context context, AppCallback appCallback) {
        // Every settings row is fetched, but only the first one is read.
        ParseQuery<ParseObject> query = ParseQuery.getQuery(context.getString(R.string.table_settings));

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {

                    // With no rows nothing is stored, but onComplete still runs.
                    if (objects.size() > 0) {
                        if (objects.get(0).getString("pdf_url") != null) {
                            String pdf_url = objects.get(0).getString("pdf_url");
                            // Get Shared Preferences
                            SharedPreferences sharedPreferences = context.getSharedPreferences("sponsors", Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("sponsorPdfUrl", pdf_url);
                            // commit() writes synchronously, so the URL is stored before
                            // onComplete runs.
                            editor.commit();
                        }

                        // App Settings
                        // Get Bottom Ads URL
                        String adImageUrl;
                        // Each URL is set on AppState only when its file is present, so an absent
                        // file leaves the earlier value.
                        ParseFile adFile = objects.get(0).getParseFile("bottom_ads");
                        if (adFile != null) {
                            adImageUrl = adFile.getUrl();

                            AppState.getInstance().setBottomAdUrl(adImageUrl);
                        }

                        // Get Splash Image URL
                        String splashImageUrl;
                        ParseFile splashFile = objects.get(0).getParseFile("splash_screen_1080_1920");
                        if (splashFile != null) {
                            splashImageUrl = splashFile.getUrl();

                            AppState.getInstance().setSplashUrl(splashImageUrl);
                        }
                    }
                } else {
                    DialogUtils.showToast(context, context.getString(R.string.an_error_occured) + " " + e.getMessage());
                }

                // This runs on success, on no rows and on error alike, so the caller always gets
                // its completion signal.
                appCallback.onComplete();
            }
        });
    }

    // UI: Loads map locations from Parse → passes list to LocationFragment → reloads the map
    public void loadMaps(Context context, RecyclerView recyclerView) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(context.getString(R.string.table_maps));
        query.orderByAscending("name");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                // The progress dialog is dismissed before any result is checked, on every path.
                DialogUtils.dismissProgressDialog();
                if (e == null) {

                    if (scoreList.size() > 0) {
                        List<MapLocation> arrayList = new ArrayList<>();
                        for (int i = 0; i < scoreList.size(); i++) {
                            MapLocation mapLocation = new MapLocation();

                            mapLocation.title = scoreList.get(i).getString("title");
                            mapLocation.address = scoreList.get(i).getString("address");
                            // The location's description is read from the "number" column.
                            mapLocation.description = scoreList.get(i).getString("number");
                            mapLocation.latitude = scoreList.get(i).getDouble("lat");
                            mapLocation.longitude = scoreList.get(i).getDouble("lon");
                            arrayList.add(mapLocation);
                        }

                        // The static list is replaced as a whole before the map is reloaded.
                        LocationFragment.locations = arrayList;
                        LocationFragment.loadMap();

                    } else {
                        // With no rows an error toast is shown and the earlier locations stay in
                        // place.
                        DialogUtils.showToast(context, context.getString(R.string.error_maps));
                    }

                } else {
                    DialogUtils.showToast(context, context.getString(R.string.an_error_occured) + " " + e.getMessage());
                }
            }
        });
    }

    // UI: Loads posts from Parse → setAdapter on RecyclerView → enables live search
    public void loadPosts(Context context, RecyclerView recyclerView, EditText editText) {
        // Clears the old list while the query runs.
        recyclerView.setAdapter(null);

        ParseQuery<ParseObject> query = ParseQuery.getQuery(context.getString(R.string.table_posts));

        query.orderByAscending("sort");
        query.setLimit(queryLimit);


        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                if (e == null) {

                    if (scoreList.size() > 0) {


                        List<PostItem> postList = new ArrayList<>();
                        // Both lists hold the same items. Search always filters the full list, so
                        // deleting characters widens the results again.
                        final List<PostItem> postListForSearch = new ArrayList<>();

                        for (int i = 0; i < scoreList.size(); i++) {
                            PostItem postItem = new PostItem();

                            String date;
                            String currentTimeZone = TimeZone.getDefault().getID();
                            // Formats createdAt in the device zone and parses it back; the
                            // formatted result is discarded here, so the posts never store a date.
                            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            outputFormat.setTimeZone(TimeZone.getTimeZone(currentTimeZone));
                            date = outputFormat.format(scoreList.get(i).getCreatedAt());
                            DateHelper dateHelper = new DateHelper();
                            long postDate = dateHelper.parseDateToMillis(date, "yyyy-MM-dd HH:mm:ss");
                            DateHelper.formatRelativeTime(postDate, context);

                            postItem.content = scoreList.get(i).getString("descriptionText");
                            postItem.author = scoreList.get(i).getString("authors");
                            postItem.title = scoreList.get(i).getString("title");

                            if (scoreList.get(i).getParseFile("file") != null) {
                                postItem.fileUrl = scoreList.get(i).getParseFile("file").getUrl();
                            }

                            postList.add(postItem);
                            // Each item goes into both lists.
                            postListForSearch.add(postItem);
                        }

                        final PostsAdapter mAdapter = new PostsAdapter(context, postList);
                        recyclerView.setAdapter(mAdapter);

                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                // Filters the full list rather than the adapter's current items,
                                // then jumps back to the top.
                                List<PostItem> filteredModelList = filterPosts(postListForSearch, charSequence.toString());
                                mAdapter.setItems(filteredModelList);
                                recyclerView.scrollToPosition(0);
                            }

                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                            }
                        });
                    } else {
                        DialogUtils.showToast(context, context.getString(R.string.error_posts));
                    }

                } else {
                    DialogUtils.showToast(context, context.getString(R.string.an_error_occured) + " " + e.toString());
                }
            }
        });
    }

    // UI: Loads all speakers from Parse → binds SpeakerAdapter to RecyclerView → enables live name search
    public void loadSpeakers(Context context, RecyclerView recyclerView, EditText editText) {
        // Clears the old list while the query runs.
        recyclerView.setAdapter(null);

        ParseQuery<ParseObject> query = ParseQuery.getQuery(context.getString(R.string.table_speakers));
        query.orderByAscending("sort");
        query.setLimit(queryLimit);

        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                if (e == null) {
                    // With no rows the list stays empty and no toast is shown.
                    if (scoreList.size() > 0) {

                        List<SpeakerItem> speakerList = new ArrayList<>();
                        final List<SpeakerItem> speakerListForSearch = new ArrayList<>();

                        for (int i = 0; i < scoreList.size(); i++) {
                            SpeakerItem speakerItem = new SpeakerItem();
                            speakerItem.setName(scoreList.get(i).getString("name"));

                            // A missing image gives an empty photoUrl instead of null.
                            speakerItem.photoUrl = scoreList.get(i).getParseFile("image") != null ? scoreList.get(i).getParseFile("image").getUrl() : "";

                            speakerItem.name = scoreList.get(i).getString("name");
                            speakerItem.company = scoreList.get(i).getString("company");
                            speakerItem.title = scoreList.get(i).getString("job");
                            speakerItem.bio = scoreList.get(i).getString("bio");
                            // objectId identifies the speaker row, and loadSpeakerDetail filters
                            // by a speaker id.
                            speakerItem.objectId = scoreList.get(i).getObjectId();
                            speakerList.add(speakerItem);
                            speakerListForSearch.add(speakerItem);
                        }

                        final SpeakerAdapter mAdapter = new SpeakerAdapter(context, speakerList);
                        recyclerView.setAdapter(mAdapter);

                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                // Filters the full list on every change and scrolls back to the
                                // top.
                                List<SpeakerItem> filteredModelList = filterSpeakers(speakerListForSearch, charSequence.toString());
                                mAdapter.setItems(filteredModelList);
                                recyclerView.scrollToPosition(0);
                            }

                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                            }
                        });

                    }
                } else {
                    DialogUtils.showToast(context, context.getString(R.string.an_error_occured) + " " + e.getMessage());
                }

            }
        });
    }

    // UI: Loads files for one specific speaker → shows speaker image and file list
    public void loadSpeakerDetail(Context context, String id, RecyclerView recyclerView, CircleImageView circleImageView, String imageUrl) {
        recyclerView.setAdapter(null);

        ParseQuery<ParseObject> query = ParseQuery.getQuery(context.getString(R.string.table_speaker_detail));
        // Keeps only detail rows whose speaker pointer has this id.
        query.whereEqualTo("speaker", ParseObject.createWithoutData("Speaker", id));
        query.orderByAscending("sort");
        query.setLimit(queryLimit);

        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                if (e == null) {
                    // With an error or no rows nothing changes, including the image.
                    if (scoreList.size() > 0) {

                        List<SpeakerItem> speakerList = new ArrayList<>();

                        for (int i = 0; i < scoreList.size(); i++) {
                            SpeakerItem speakerItem = new SpeakerItem();
                            // A missing pdf gives an empty fileUrl.
                            speakerItem.fileUrl = scoreList.get(i).getParseFile("pdf") != null ? scoreList.get(i).getParseFile("pdf").getUrl() : "";

                            speakerItem.name = scoreList.get(i).getString("session_name");
                            speakerList.add(speakerItem);
                        }

                        // Shows the blank portrait first, so an empty imageUrl still replaces any
                        // earlier picture.
                        Picasso.with(context).load(com.parse.facebook.R.drawable.com_facebook_profile_picture_blank_portrait).placeholder(com.parse.facebook.R.drawable.com_facebook_profile_picture_blank_portrait).into(circleImageView);

                        // When a URL is given, the blank portrait is the placeholder while loading
                        // and the fallback on failure.
                        if (imageUrl != null && !imageUrl.isEmpty()) {
                            Picasso.with(context)
                                    .load(imageUrl)
                                    .placeholder(com.parse.facebook.R.drawable.com_facebook_profile_picture_blank_portrait)
                                    .error(com.parse.facebook.R.drawable.com_facebook_profile_picture_blank_portrait)
                                    .into(circleImageView);
                        }

                        SpeakerFileAdapter mAdapter = new SpeakerFileAdapter(context, speakerList);
                        recyclerView.setAdapter(mAdapter);

                    }
                }
            }
        });
    }

    // UI: Loads timeline posts from Parse (newest first) → renders each with author photo + name → sets TimelineAdapter
    public void loadTimeline(Context context, RecyclerView recyclerView) {
        // Clears the old list while the query runs.
        recyclerView.setAdapter(null);

        ParseQuery<ParseObject> query = ParseQuery.getQuery(context.getString(R.string.table_timeline));

        // Newest posts come first.
        query.orderByDescending("createdAt");
        // Including the user pointer loads the author along with each post, so fetchIfNeeded below
        // normally finds the data already present.
        query.include(context.getString(R.string.column_user));
        query.setLimit(queryLimit);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                DialogUtils.dismissProgressDialog();
                if (e == null) {

                    if (scoreList.size() > 0) {

                        List<TimelineItem> timelineList = new ArrayList<>();

                        for (int i = 0; i < scoreList.size(); i++) {
                            TimelineItem timelineItem = new TimelineItem();
                            String date;
                            String currentTimeZone = TimeZone.getDefault().getID();
                            // Formats createdAt in the device zone and parses it back to millis so
                            // DateHelper can produce the relative time text.
                            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            outputFormat.setTimeZone(TimeZone.getTimeZone(currentTimeZone));
                            date = outputFormat.format(scoreList.get(i).getCreatedAt());

                            DateHelper dateHelper = new DateHelper();
                            long postDate = dateHelper.parseDateToMillis(date, "yyyy-MM-dd HH:mm:ss");
                            String timeAgo = DateHelper.formatRelativeTime(postDate, context);

                            try {
                                ParseObject userObject = scoreList.get(i).fetchIfNeeded().getParseUser(context.getString(R.string.column_user));
                                // The empty defaults mean a post whose author is missing still
                                // appears, with no name or photo.
                                timelineItem.name = "";
                                timelineItem.photoUrl = "";

                                if (userObject != null) {
                                    if (userObject.fetchIfNeeded().getParseFile(context.getString(R.string.column_profile_picture)) != null) {
                                        timelineItem.photoUrl = userObject.fetchIfNeeded().getParseFile(context.getString(R.string.column_profile_picture)).getUrl();
                                    } else {
                                        timelineItem.photoUrl = "";
                                    }
                                    if (userObject.fetchIfNeeded().getString(context.getString(R.string.column_name)) != null) {
                                        timelineItem.name = userObject.fetchIfNeeded().getString(context.getString(R.string.column_name));
                                    } else {
                                        timelineItem.name = "";
                                    }
                                }
                            } catch (ParseException parseException) {
                                // A failed fetch keeps the empty defaults, and the post is still
                                // added.
                                parseException.printStackTrace();
                            }

                            timelineItem.content = scoreList.get(i).getString("content");
                            timelineItem.time = timeAgo;

                            timelineList.add(timelineItem);
                        }

                        final TimelineAdapter mAdapter = new TimelineAdapter(context, timelineList);
                        recyclerView.setAdapter(mAdapter);

                    }
                }
            }
        });
    }

    // UI: Fetches conference schedule days from DB → groups the user's agenda programs by day → sets ProgramPagerAdapter on ViewPager
    public void loadAgenda(Context context, ViewPager viewPager, TextView textView, FragmentManager mFragmentManager, String fromView) {
        // Runs the same chain as loadSchedule but through AgendaLoadCallback, and fromView must be
        // "agenda" for pages to be built.
        Set<String> set = new HashSet<>();
        ArrayList<ProgramItem> arrayList = new ArrayList<>();

        ParseQuery<ParseObject> query = ParseQuery.getQuery(context.getString(R.string.table_program));
        query.include("day");
        query.setLimit(queryLimit);
        query.orderByAscending("sort");
        query.findInBackground(new AgendaLoadCallback(this, context, set, arrayList, fromView, viewPager, mFragmentManager, textView));

    }

    // UI: Shows logout confirmation dialog → logs out Parse user → navigates to signup with CLEAR_TASK
    public void confirmLogout(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertStyle);
        builder.setTitle(activity.getString(R.string.logout));
        builder.setMessage(R.string.logout_text);

        // LogoutClickListener does the logout and the redirect.
        builder.setPositiveButton(activity.getString(R.string.ok), new LogoutClickListener(this, activity));
        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    // DATABASE: Deletes the agenda bookmark row from Parse Server using agendaId
    public void removeFromAgenda(Context context, String agendaId) {
        // Builds a pointer to the agenda row from its id, so nothing is fetched.
        ParseObject programObject = ParseObject.createWithoutData(context.getString(R.string.table_agenda), agendaId);
        // deleteEventually queues the delete when the server can't be reached and runs the
        // callback once the delete completes.
        programObject.deleteEventually(new DeleteCallback() {
            public void done(ParseException e) {
                if (e == null) {
                    DialogUtils.showToast(context, context.getString(R.string.agenda_removed_successful));
                } else {
                    DialogUtils.showToast(context, context.getString(R.string.an_error_occured) + " " + e.toString());
                }
            }
        });
    }

    // AUTH: Creates new account via Parse SDK signup → navigates to main on success
    public void signUp(Context context, String username, String password, String name) {
        ParseUser user = new ParseUser();
        // The username also serves as the email address.
        user.setUsername(username);
        user.setPassword(password);
        user.setEmail(username);
        user.put(context.getString(R.string.column_name), name);
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                // hide progressDialog
                DialogUtils.dismissProgressDialog();
                if (e == null) {
                    // Hooray! Let them use the app now.
                    LoginFragment loginFragment = new LoginFragment();
                    // On success, LoginFragment.openMenu is called with the caller's context.
                    loginFragment.openMenu(context);
                } else {
                    // Sign up didn't succeed. Look at the ParseException
                    // to figure out what went wrong
                    DialogUtils.showToast(context, e.getMessage());
                }
            }
        });
    }

    // AUTH: Updates username + password on Parse user account
    public void updateAccount(Context context, String username, String password) {
        // The progress dialog stays up until the save callback dismisses it.
        DialogUtils.showProgressDialog(context, context.getString(R.string.profile_info_updating));
        ParseUser user = ParseUser.getCurrentUser();
        user.setUsername(username);

        // An empty password keeps the current one.
        if (!password.equals("")) {
            user.setPassword(password);
        }

        // The email is set to match the username.
        user.setEmail(username);

        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                DialogUtils.dismissProgressDialog();
                if (e == null) {
                    DialogUtils.showToast(context, context.getString(R.string.profile_info_successful));
                } else {
                    DialogUtils.showToast(context, context.getString(R.string.an_error_occured) + " " + e.toString());
                }
            }
        });
    }

    // AUTH: Updates profile fields (name/company/position/phone/photo) on Parse user
    public void updateProfile(Context context, String name, String company, String position, long phoneNumber, Bitmap bitmap) {
        // The progress dialog stays up until the save callback, or an upload failure, dismisses
        // it.
        DialogUtils.showProgressDialog(context, context.getString(R.string.profile_info_updating));

        ParseUser user = ParseUser.getCurrentUser();
        user.put(context.getString(R.string.column_name), name);
        user.put(context.getString(R.string.column_company_name), company);
        user.put(context.getString(R.string.column_phonenumber), phoneNumber);
        user.put(context.getString(R.string.column_position), position);

        if (bitmap != null) {
            ImagePicker imagePicker = new ImagePicker();
            // imageSize (400) is passed for both bounds.
            ByteArrayOutputStream byteArrayOutputStream = imagePicker.compressBitmap(bitmap, imageSize, imageSize);
            ParseFile file = new ParseFile(context.getString(R.string.profile_picture_name), byteArrayOutputStream.toByteArray());
            try {
                // Blocking save on the calling thread. If the upload fails nothing is saved and the
                // error is shown.
                file.save();
                // The picture is attached only after its upload succeeds.
                user.put(context.getString(R.string.column_profile_picture), file);
            } catch (ParseException parseException) {
                parseException.printStackTrace();
                DialogUtils.dismissProgressDialog();
                DialogUtils.showToast(context, context.getString(R.string.an_error_occured) + " " + parseException.getMessage());
                // Returning here skips the save, so the name, company, phone and position put
                // above are not sent.
                return;
            }
        }

        // Saves all of the fields in one request.
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                DialogUtils.dismissProgressDialog();
                if (e == null) {
                    DialogUtils.showToast(context, context.getString(R.string.profile_info_successful));
                } else {
                    DialogUtils.showToast(context, context.getString(R.string.an_error_occured) + " " + e.getMessage());
                }
            }
        });
    }
}
