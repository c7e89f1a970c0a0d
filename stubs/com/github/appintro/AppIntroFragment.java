// Stand-in for the AppIntro library's default slide (com.github.appintro, not served by any
// registry): a title, an image and a description on a background colour.
package com.github.appintro;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class AppIntroFragment extends Fragment {

    public static AppIntroFragment createInstance(CharSequence title, CharSequence description, int imageDrawable, int backgroundColorRes) {
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("description", description);
        args.putInt("image", imageDrawable);
        args.putInt("background", backgroundColorRes);
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Views are built in code with fixed white text and fixed sizes; the library's createInstance
     * also takes title and description colours, which this stub cannot set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(48, 48, 48, 48);
        root.setBackgroundResource(args.getInt("background"));
        TextView title = new TextView(requireContext());
        title.setText(args.getCharSequence("title"));
        title.setTextSize(24);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(0xFFFFFFFF);
        title.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(requireContext());
        image.setImageResource(args.getInt("image"));
        TextView description = new TextView(requireContext());
        description.setText(args.getCharSequence("description"));
        description.setTextSize(16);
        description.setTextColor(0xFFFFFFFF);
        description.setGravity(Gravity.CENTER);
        root.addView(title);
        root.addView(image, new LinearLayout.LayoutParams(360, 360));
        root.addView(description);
        return root;
    }
}
