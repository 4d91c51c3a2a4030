package posts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvonor.isucrs2022.NavigationActivity;
import com.jalvonor.isucrs2022.R;
import com.jalvonor.isucrs2022.fragment.WebFragment;

import timeline.TimelineDetailFragment;

/**
 * One abstract: its header and content as a timeline post shows them, its authors, and a link to
 * its file ("fileurl"), when it has one, that opens in the PDF viewer.
 */
public class PostDetailFragment extends TimelineDetailFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the view and fills header and content. This adds the author and file
        // link.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.txt_name)).setText(getArguments().getString("author"));

        final String fileUrl = getArguments().getString("fileurl");
        // The link is made visible only when "fileurl" is present. An empty string still shows it.
        if (fileUrl != null) {
            TextView fileView = view.findViewById(R.id.txt_file);
            fileView.setVisibility(View.VISIBLE);
            fileView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("url", WebFragment.PDF_VIEWER + fileUrl);
                // The hosting activity must be a NavigationActivity, or the cast in the click
                // fails.
                WebFragment fragment = new WebFragment();
                fragment.setArguments(bundle);
                ((NavigationActivity) getActivity()).addFragment(fragment, fragment.toString());
            });
        }
        return view;
    }
}
