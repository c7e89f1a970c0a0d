// Stand-in for the AppIntro library's AppIntro activity (com.github.appintro, not served by any
// registry): a pager of the added slides with Skip (when enabled) and Next/Done buttons. Only the
// members OnboardingActivity calls or overrides.
package com.github.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private int position;
    private Button skipButton;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View container = new LinearLayout(this);
        container.setId(R.id.appintro_slide_container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(v -> onSkipPressed(slides.get(position)));
        nextButton = new Button(this);
        // Slides change only through these buttons in this stub; the library's pager also turns
        // pages by swiping.
        nextButton.setOnClickListener(v -> {
            if (position == slides.size() - 1) {
                onDonePressed(slides.get(position));
            } else {
                select(position + 1);
            }
        });
        bar.addView(skipButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(nextButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar);
        setContentView(root);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The subclass's onCreate has added its slides by now.
        select(0);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
    }

    public void setSkipButtonEnabled(boolean enabled) {
        skipButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void select(int page) {
        position = page;
        getSupportFragmentManager().beginTransaction().replace(R.id.appintro_slide_container, slides.get(page)).commit();
        nextButton.setText(page == slides.size() - 1 ? "Done" : "Next");
        // Positions are zero-based, as the pager reports them.
        onPageSelected(page);
    }

    public void onPageSelected(int position) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }
}
