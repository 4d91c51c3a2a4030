/*
 * Searches program entries, speakers and abstracts stored through Parse as the user types, and
 * shows the matches in one list grouped under section headings. Each edit of two or more
 * characters starts a chain: queryPrograms, then querySpeakers, then queryAbstracts. Each step
 * stores its rows in a field before calling the next, and the last step ends in refreshResults.
 * isStale lets a callback drop out when the fragment is detached or the text has changed.
 * refreshResults rebuilds the adapter from the fields, and a tap opens a web page or pushes a
 * detail fragment through NavigationActivity, chosen by the item's type.
 */
package com.jalvonor.isucrs2022.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.schedule.DateHelper;
import common.SpacingItemDecoration;
import model.MenuItem;
import model.PostItem;
import model.SpeakerFileItem;
import model.SpeakerItem;
import posts.PostDetailFragment;
import app.speakers.SpeakerDetailFragment;
import app.speakers.SpeakerListFragment;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.jalvonor.isucrs2022.NavigationActivity;
import com.jalvonor.isucrs2022.R;
import com.jalvonor.isucrs2022.WebViewActivity;
import com.jalvonor.isucrs2022.adapter.ObjectListAdapter;
import com.jalvonor.isucrs2022.adapter.SearchResultAdapter;
import com.jalvonor.isucrs2022.view.SearchResultView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class SearchFragment extends Fragment {

    @BindView(R.id.searchEditText)
    EditText searchEditText;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * These are the result lists that refreshResults reads. The three query steps each replace
     * their own list whole on success.
     */
    private List<SpeakerItem> speakers = new ArrayList<>();
    private List<SpeakerFileItem> speakerFiles = new ArrayList<>();
    private List<ParseObject> programs = new ArrayList<>();
    private List<PostItem> posts = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);

        // All the work happens in afterTextChanged, which reads the text again from the box rather
        // than from s.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String query = searchEditText.getText().toString();

                // An emptied box clears the three searched lists and redraws at once. A chain
                // still running for older text then meets isStale and stops, so it cannot refill
                // them.
                if(query.isEmpty()){
                    speakers.clear();
                    programs.clear();
                    posts.clear();
                    refreshResults();
                }

                // A single character neither clears nor searches, so the previous results stay on
                // screen. Every keystroke from two characters on starts a new chain; a chain whose
                // text is no longer the one typed, or whose screen is gone, stops at its next
                // callback.
                if(query.length() >= 2) {
                    queryPrograms(query);
                }
            }
        });



        return view;
    }

    /**
     * requireActivity throws if the fragment is detached. In this file it is reached only from a
     * tap on the result list, while the fragment is shown.
     */
    private void openWebView(String url, String title){
        Intent intent = new Intent(requireActivity(), WebViewActivity.class);

        Uri webpage = Uri.parse(url);
        intent.putExtra(WebViewActivity.EXTRA_URL, webpage.toString());
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);

        startActivity(intent);
    }


    /**
     * Abstracts whose title, description or authors contain the text. This is the last step of the
     * chain and ends in refreshResults, even on error; a failed fetch keeps the previous posts.
     */
    private void queryAbstracts(String searchQuery){
        //posts = all content where title matches, or description, or authors
        final ParseQuery<ParseObject> query = ParseQuery.getQuery(getString(R.string.table_abstracts));
        // There is one query per field on the same table, because a Parse or-query combines
        // conditions that are given as separate queries.
        final ParseQuery<ParseObject> query1 = ParseQuery.getQuery(getString(R.string.table_abstracts));
        final ParseQuery<ParseObject> query2 = ParseQuery.getQuery(getString(R.string.table_abstracts));

        // Pattern.quote makes the typed text literal, so "." or "(" match themselves. (?i) makes
        // the match case-insensitive; it is unanchored, so it is a substring match, e.g.
        // "bio" matches "Soil Biology".
        query.whereMatches("title", "(?i).*" + Pattern.quote(searchQuery));

        query1.whereMatches("descriptionText", "(?i).*" + Pattern.quote(searchQuery));

        query2.whereMatches("authors", "(?i).*" + Pattern.quote(searchQuery));

        List<ParseQuery<ParseObject>> queries = new ArrayList<ParseQuery<ParseObject>>() {{
            add(query);
            add(query1);
            add(query2);
        }};

        // The or-query returns rows matching any of the three fields. The limit of 100 and the
        // ascending sort apply to the combined result.
        ParseQuery<ParseObject> mainQuery = ParseQuery.or(queries);
                mainQuery.setLimit(100);

        mainQuery.orderByAscending("sort");

        mainQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> abstracts, ParseException e) {
                // This check comes before getString or any field is touched, since a detached
                // fragment or newer text makes this result obsolete.
                if (isStale(searchQuery)) {
                    return;
                }
                if (e == null) {
                    // This local list hides the field and is assigned whole at the end, so
                    // refreshResults never sees a half-built list.
                    List<PostItem> posts = new ArrayList<>();
                    for (ParseObject row : abstracts) {

                        PostItem post = new PostItem();

                        // createdAt is formatted in the device's default time zone, parsed back
                        // through DateHelper and given to formatRelativeTime, whose result is not
                        // kept.
                        String TimeZoneID = TimeZone.getDefault().getID();
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        sdf.setTimeZone(TimeZone.getTimeZone(TimeZoneID));
                        String tempdate = sdf.format(row.getCreatedAt());
                        long date = (new DateHelper()).parseDateToMillis(tempdate,
                                "yyyy-MM-dd HH:mm:ss");
                        DateHelper.formatRelativeTime(date, getActivity());

                        post.content= row.getString("descriptionText");

                        post.author = row.getString("authors");

                        post.title = row.getString("title");

                        // Without a file, fileUrl keeps PostItem's default, and the post detail
                        // bundle carries that value.
                        if (row.getParseFile("file") != null) {
                            post.fileUrl = row.getParseFile("file").getUrl();

                        }
                        posts.add(post);
                    }

                    SearchFragment.this.posts = posts;

                } else {
                    Log.e("error", e.toString());
                }


                // Called on both branches, so the list redraws even when the abstracts fetch
                // fails.
                SearchFragment.this.refreshResults();

            }
        });
    }

    /**
     * True when the fragment is not added, where getString would throw, or when the box no longer
     * holds searchQuery. For example, a chain started for "bio" is stale once the box reads
     * "biol".
     */
    private boolean isStale(String searchQuery) {
        return !isAdded() || !searchQuery.equals(searchEditText.getText().toString());
    }

    // The searches run one after another: programs, speakers, abstracts, then the list is refreshed.
    private void queryPrograms(String searchQuery){
        // roughly: SELECT * FROM tableName WHERE field1 LIKE '%searchTerm%';
        ParseQuery<ParseObject> query = ParseQuery.getQuery(getString(R.string.table_program));
        // Uses the same literal, case-insensitive substring pattern as the abstracts, and the "i"
        // modifier also asks for case-insensitivity. At most 100 rows come back, ordered by the
        // sort column.
        query.whereMatches("name", "(?i).*" + Pattern.quote(searchQuery), "i");
        query.setLimit(100);

        query.orderByAscending("sort");

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (isStale(searchQuery)) {
                    return;
                }
                if (e == null) {
                    // An empty result still replaces the old programs, so matches for earlier text
                    // do not linger. Rows are kept as raw ParseObjects, which the tap handler
                    // treats as program entries.
                    if (objects.size() <= 0) {
                        objects = new ArrayList<>();
                    }

                    SearchFragment.this.programs = objects;


                } else {
                    // On error the previous programs are kept and the chain still moves on, so the
                    // list is redrawn at the end.
                    Log.e("error", e.toString());
                }


                querySpeakers(searchQuery);

            }
        });

    }



    private void querySpeakers(String searchQuery){
        // roughly: SELECT * FROM tableName WHERE field1 LIKE '%searchTerm%';
        ParseQuery<ParseObject> query = ParseQuery.getQuery(getString(R.string.table_speakers));
        // Speakers match on name only, with the same case-insensitive substring pattern and a cap
        // of 100 rows ordered by sort.
        query.whereMatches("name", "(?i).*" + Pattern.quote(searchQuery), "i");
        query.setLimit(100);

        query.orderByAscending("sort");

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (isStale(searchQuery)) {
                    return;
                }
                if (e == null) {
                    List<SpeakerItem> results = new ArrayList<>();
                    for (ParseObject spk : objects) {

                        SpeakerItem newSpeaker = new SpeakerItem();
                        newSpeaker.setName(spk.getString("name"));

                        // photoUrl and linkedinUrl become empty strings rather than staying unset,
                        // so the speaker bundle built on tap carries a string for each.
                        if (spk.getParseFile("image") != null) {
                            newSpeaker.photoUrl = spk.getParseFile("image").getUrl();

                        } else {
                            newSpeaker.photoUrl = "";
                        }

                        newSpeaker.speakerName = spk.getString("name");
                        newSpeaker.company = spk.getString("company");
                        newSpeaker.title = spk.getString("job");
                        newSpeaker.bio = spk.getString("bio");
                        newSpeaker.objectId = spk.getObjectId();

                        newSpeaker.linkedinUrl = "";

                        results.add(newSpeaker);
                    }

                    SearchFragment.this.speakers = results;

                } else {
                    // A failed fetch keeps the previous speakers and still moves on to the
                    // abstracts.
                    Log.e("error", e.toString());
                }

                queryAbstracts(searchQuery);

            }
        });
    }

    private void refreshResults(){

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // The result lists are flattened into one list, with a MenuItem heading before each
        // non-empty group in the order programs, speakers, speaker files, posts. For example, two
        // programs and one post give Program, p1, p2, Posts, post: five rows.
        final List<Object> items = new ArrayList<>();

        if(this.programs.size() > 0){
            items.add(new MenuItem(getString(R.string.program), 0));
            items.addAll(this.programs);
        }

        if(this.speakers.size() > 0){
            items.add(new MenuItem(getString(R.string.speaker), 0));
            items.addAll(this.speakers);
        }

        if(this.speakerFiles.size() > 0){
            items.add(new MenuItem(getString(R.string.speaker_files), 0));
            items.addAll(this.speakerFiles);
        }

        if(this.posts.size() > 0){
            items.add(new MenuItem(getString(R.string.posts), 0));
            items.addAll(this.posts);
        }

        ObjectListAdapter<SearchResultView, Object> adapter = new SearchResultAdapter(getActivity(), items);
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position indexes items directly because the adapter was built from
                // this same list. Headings are MenuItems and match no branch below, so tapping one
                // does nothing.
                int position = recyclerView.getChildAdapterPosition(v);
                Object item = items.get(position);
                if(item != null){

                    if(item instanceof ParseObject){

                        // A program row opens the detail page at PROGRAM_DETAIL_URL followed by
                        // the row's objectId.
                        String url = WebViewActivity.PROGRAM_DETAIL_URL + ((ParseObject) item).getObjectId();
                        openWebView(url, getString(R.string.program_details_title));

                    }else if(item instanceof SpeakerItem) {
                        SpeakerItem speaker = (SpeakerItem)item;
                        Bundle speakerBundle = new Bundle();
                        speakerBundle.putString("name", speaker.speakerName);
                        speakerBundle.putString("title", speaker.title);
                        speakerBundle.putString("company", speaker.company);
                        speakerBundle.putString("bio", speaker.bio);
                        speakerBundle.putString("photo_url", speaker.photoUrl);
                        speakerBundle.putString("linkedin_url", speaker.linkedinUrl);
                        speakerBundle.putString("object_id", speaker.objectId);
                        // The fragment is pushed through the host, which must be a
                        // NavigationActivity for the cast to succeed.
                        SpeakerDetailFragment speakerDetailFragment = new SpeakerDetailFragment();
                        speakerDetailFragment.setArguments(speakerBundle);
                        ((NavigationActivity) getActivity()).addFragment(speakerDetailFragment, SpeakerListFragment.class.toString());
                    }else if(item instanceof PostItem) {
                        PostItem post = (PostItem) item;
                        Bundle postData = new Bundle();
                        postData.putString("fileurl", post.fileUrl);
                        postData.putString("header", post.title);
                        postData.putString("content", post.content);
                        postData.putString("author", post.author);
                        PostDetailFragment postDetailFragment = new PostDetailFragment();
                        postDetailFragment.setArguments(postData);
                        ((NavigationActivity) getActivity()).addFragment(postDetailFragment, postDetailFragment.toString());

                    }else if(item instanceof SpeakerFileItem) {

                        SpeakerFileItem speakerFileItem = (SpeakerFileItem) item;
                        Bundle webBundle = new Bundle();
                        // A file item with no url gets an empty string instead of the viewer
                        // prefix alone.
                        webBundle.putString("url",
                                speakerFileItem.url != null ?
                                        WebFragment.PDF_VIEWER
                                                + speakerFileItem.url
                                        : "");
                        WebFragment webFragment = new WebFragment();
                        webFragment.setArguments(webBundle);
                        ((NavigationActivity) getActivity()).addFragment(webFragment, webFragment.toString());
                    }

                }
            }
        });

        SpacingItemDecoration decoration = new SpacingItemDecoration(getActivity());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // refreshResults runs after every search, so the spacing decoration is added only once;
        // adding it on each call would stack the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

}
