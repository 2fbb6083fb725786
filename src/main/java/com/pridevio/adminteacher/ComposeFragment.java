package com.pridevio.adminteacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pridevio.adminteacher.newNotifications.Compose_notif_new_act;

/**
 * The COMPOSE tab of Notifications and NotifTabsActivity. Composing is Compose_notif_new_act's
 * job; the tab's compose button opens it, as the inbox's compose row does.
 */
public class ComposeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compose, container, false);
        view.findViewById(R.id.layCompose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Compose_notif_new_act.class));
            }
        });
        return view;
    }
}
