/*
 * About screen: ButterKnife binds the inflated layout, then onActivityCreated takes over the host
 * activity's top bar label, saves its text and shows 关于. It also fills in the version name and
 * makes two texts open the system display settings and this app's details page. onDestroyView
 * unbinds the views and restores the saved label, so the top bar reads as before once this view is
 * gone.
 */
package com.cydevex.screentime.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cydevex.screentime.R;
import com.cydevex.screentime.utils.MyTools;

public class AboutFragment extends Fragment {

    @BindView(R.id.version_name)
    TextView version_name;
    @BindView(R.id.miui12_bug_context_1)
    TextView miui12_bug_context_1;
    @BindView(R.id.miui12_bug_context_3)
    TextView miui12_bug_context_3;

    private Unbinder unbinder;

    /**
     * Belongs to the host activity's layout, not this fragment's; it is looked up in
     * onActivityCreated.
     */
    TextView top_bar_label;

    private String oldTopLable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        top_bar_label = getActivity().findViewById(R.id.top_bar_label);
        oldTopLable = top_bar_label.getText().toString();
        top_bar_label.setText("关于");
        // A version name of 1.0.2 is shown as V1.0.2.
        version_name.setText("V" + MyTools.getVersionName(getActivity()));
        miui12_bug_context_1.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
            startActivity(intent);
        });
        miui12_bug_context_3.setOnClickListener(v -> {
            Intent localIntent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                    .parse("package:" + getActivity().getPackageName()));
            startActivity(localIntent);
        });
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        top_bar_label.setText(oldTopLable);
        super.onDestroyView();
    }
}
