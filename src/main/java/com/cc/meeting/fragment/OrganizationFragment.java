/*
 * Shows an expandable list of sample contacts with random names. onCreateView inflates the layout,
 * finds the list, builds the data and then attaches the adapter, and each step needs the field
 * that the step before it sets.
 */
package com.cc.meeting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.cc.meeting.R;
import com.cc.meeting.adapter.CustomExpandableListViewAdapter;
import com.cc.meeting.entity.SubContactMessage;
import com.cc.meeting.entity.SuperContactMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OrganizationFragment extends Fragment{
	
	private List<SuperContactMessage> superList;
	private ExpandableListView mListView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.cc_layout_organization_fragment, null);
		initView(mView);
		initData();
		initAdapter();
		return mView;
	}
	
	private void initView(View mView){
		mListView = (ExpandableListView)mView.findViewById(R.id.organization_expandable_list_view);
	}
	
	/**
	 * Creates seven children named with a random digit from 0 to 9, then three groups that all
	 * hold the same subList instance, so every group shows the same seven children; group names
	 * are also random and may repeat.
	 */
	private void initData(){
		superList = new ArrayList<SuperContactMessage>();
		List<SubContactMessage> subList = new ArrayList<SubContactMessage>();
		for(int i =0 ; i< 7; i++){
			subList.add(new SubContactMessage("name -- "+new Random().nextInt(10)));
		}
		for( int j = 0; j < 3; j++){
			superList.add(new SuperContactMessage("Super name : "+new Random().nextInt(10),subList));
		}
		
	}
	
	private void initAdapter(){
		CustomExpandableListViewAdapter adapter = new CustomExpandableListViewAdapter(getContext());
		adapter.setData(superList);
		mListView.setAdapter(adapter);
	}


}
