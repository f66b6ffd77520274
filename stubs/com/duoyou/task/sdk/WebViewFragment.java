// Stand-in for the Duoyou game-task (com.duoyou.task) SDK, which no registry here serves: the fragment of the game-task list. The real list
// is a web page from the network; the stand-in shows a plain View with a word.
package com.duoyou.task.sdk;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class WebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("Game tasks");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3F3F7F);
        return view;
    }
}
