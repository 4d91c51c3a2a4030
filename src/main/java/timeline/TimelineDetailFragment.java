/*
 * Inflates the detail layout, puts the two arguments into the header and description texts, and
 * applies the fonts. PostDetailFragment builds on the view this returns.
 */
package timeline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvonor.isucrs2022.R;

import typeface.ViewBinder;

/**
 * One timeline post: arguments "header" and "content".
 */
public class TimelineDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        ((TextView) view.findViewById(R.id.txt_header)).setText(getArguments().getString("header"));
        ((TextView) view.findViewById(R.id.txt_desc)).setText(getArguments().getString("content"));
        // Runs after the texts are set. Arguments must be given before the view is made, or
        // getArguments returns null.
        ViewBinder.bind(view);
        return view;
    }
}
