/*
 * Shows the chat screen: a fragment that inflates the chat layout without attaching it to the
 * container and gives its base class the chat title through getTitle.
 */
package com.quarizo.fragment.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarizo.R;
import com.quarizo.fragment.BaseFragment;

public class ChatFragment extends BaseFragment{
    public static ChatFragment newInstance() {
        return new ChatFragment();
    }



    public ChatFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager, which adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_chat, container, false);

    }
    @Override
    protected String getTitle() {
        return getString(R.string.title_chat);
    }
}
