/*
 * Stand-in for the NewbieGuide library, which no registry serves: only the members that the app
 * calls. The first time a label is shown, show() lays each page's layout over the activity's
 * content and remembers the label in SharedPreferences; a tap on a page removes it.
 */
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;

    private NewbieGuide(Activity activity) {
        this.activity = activity;
    }

    public static NewbieGuide with(Activity activity) {
        return new NewbieGuide(activity);
    }

    public NewbieGuide setLabel(String label) {
        this.label = label;
        return this;
    }

    public NewbieGuide addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public void show() {
        SharedPreferences shown = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (shown.getBoolean(label, false)) {
            return;
        }
        shown.edit().putBoolean(label, true).apply();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (GuidePage page : pages) {
            View view = LayoutInflater.from(activity).inflate(page.getLayoutRes(), content, false);
            view.setOnClickListener(content::removeView);
            content.addView(view);
        }
    }
}
