/*
 * Hosts a three-tab contacts screen with an organization tab, a self contact tab and a local
 * contact tab, each backed by a child fragment placed in contact_layout_container. A click on a
 * tab's row, name or icon restyles all three tabs and sets mTableIndex. controlFragmentShow then
 * adds the chosen child if needed and hides the other two. The isShowChooseItem flag is passed to
 * every child and hides the top layout; it is written to the saved state so a recreated instance
 * gets it back. The title button opens the search screen.
 */
package com.cc.meeting.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.activity.SearchActivity;

@SuppressLint("ValidFragment")
public class ContactFragment extends Fragment implements View.OnClickListener {

    /**
     * The three children are created anew by initAllFragment on every onCreateView and must exist
     * before controlFragmentShow runs, since it hides the two that are not selected.
     */
    ContactOrgFragment mOrgFragment;
    SelfContactFragment mPerFragment;
    LocalContactFragment mLocalContactFragment;

    /**
     * Tab indices stored in mTableIndex; any other value makes controlFragmentShow do nothing.
     */
    private static final int INDEX_ORG = 0;
    private static final int INDEX_SELF = 1;
    private static final int INDEX_LOCAL = 2;
    private int mTableIndex = INDEX_ORG;

    private LinearLayout mLayout;

    private LinearLayout mOrganizationTable;
    private TextView mOrganizationTv;
    private TextView organization_btn;

    private LinearLayout mSelfTable;
    private TextView mPersonalTv;
    private TextView self_contact_btn;

    private LinearLayout mLocalContactTable;
    private TextView mLocalBtn;
    private TextView mLocalName;

    /**
     * When true, the top layout is hidden and each child fragment is constructed with true.
     */
    private boolean isShowChooseItem = false;

    /**
     * Used by the system on recreation; isShowChooseItem then starts false until onCreateView
     * reads it back from the saved state.
     */
    public ContactFragment()
    {

    }

    /**
     * The flag is kept in the saved state, so a fragment recreated by the system through the
     * no-argument constructor gets it back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public ContactFragment(boolean is)
    {
        this.isShowChooseItem = is;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
                             Bundle savedInstanceState) {
        // The flag must be restored before initView and initAllFragment run, because both read it.
        if (savedInstanceState != null) {
            isShowChooseItem = savedInstanceState.getBoolean("isShowChooseItem");
        }
        View view = initView(inflater);
        // The organization tab starts styled as selected, matching the index that
        // onOrgFragmentLoad sets.
        initOrganizationTableView(true);
        initSelfContactTableView(false);
        initLocalContactTableView(false);
        // The views must exist before the styling calls above, and the children must be created
        // before onOrgFragmentLoad shows one of them.
        initAllFragment();
        onOrgFragmentLoad();

        return view;
    }

    private View initView(LayoutInflater inflater)
    {
        // Inflated without a parent; the result is returned as this fragment's view.
        View view = inflater.inflate(R.layout.cc_layout_contact_fragment, null);
        View linearLayout = view.findViewById(R.id.contact_top_layout);
        mLayout = (LinearLayout) view.findViewById(R.id.contact_layout_container);
        mOrganizationTv = (TextView) view.findViewById(R.id.organization_table_name);
        mPersonalTv = (TextView) view.findViewById(R.id.personal_table_name);
        view.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        TextView more = (TextView) view.findViewById(R.id.title_ok);
        TextView title = (TextView) view.findViewById(R.id.title_name);
        title.setText(getString(R.string.table_contact_name));
        more.setVisibility(View.INVISIBLE);
        // The title bar's image button is shown with the search selector and routed to onClick,
        // where it starts SearchActivity.
        Button btn = (Button) view.findViewById(R.id.title_img_ok);
        btn.setVisibility(View.VISIBLE);
        btn.setBackgroundResource(R.drawable.cc_meeting_selector_search_btn);
        btn.setOnClickListener(this);
        // In choose mode the top layout is set to GONE, so it also takes no space in the layout.
        if (isShowChooseItem)
        {
            linearLayout.setVisibility(View.GONE);
        }
        else
        {
            linearLayout.setVisibility(View.VISIBLE);
        }
        initTableView(view);
        return view;
    }

    private void initTableView(View view)
    {
        mOrganizationTable = (LinearLayout) view.findViewById(R.id.organization_table);
        mSelfTable = (LinearLayout) view.findViewById(R.id.self_contact_table);
        organization_btn = (TextView) view.findViewById(R.id.organization_btn);
        self_contact_btn = (TextView) view.findViewById(R.id.self_contact_btn);
        mLocalContactTable = (LinearLayout) view.findViewById(R.id.local_contact_table);
        mLocalBtn = (TextView) view.findViewById(R.id.local_contact_btn);
        mLocalName = (TextView) view.findViewById(R.id.local_table_name);
        // Each tab's row, name and icon share this listener, so a click anywhere on a tab switches
        // to it.
        mOrganizationTable.setOnClickListener(this);
        mSelfTable.setOnClickListener(this);
        mOrganizationTv.setOnClickListener(this);
        mPersonalTv.setOnClickListener(this);
        organization_btn.setOnClickListener(this);
        self_contact_btn.setOnClickListener(this);
        mLocalContactTable.setOnClickListener(this);
        mLocalBtn.setOnClickListener(this);
        mLocalName.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateView, or the flag is lost on recreation.
        outState.putBoolean("isShowChooseItem", isShowChooseItem);
    }

    private void initAllFragment()
    {
        // 重建时子页管理器恢复的旧子页先移除，再新建子页
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // All fragments the child manager holds are removed in one transaction; without this,
        // restored children would stay in the container next to the new instances.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            transaction.remove(child);
        }
        transaction.commit();
        mOrgFragment = new ContactOrgFragment(isShowChooseItem);
        // Only the organization child receives this fragment's arguments.
        mOrgFragment.setArguments(this.getArguments());
        mPerFragment = new SelfContactFragment(isShowChooseItem);
        mLocalContactFragment = new LocalContactFragment(isShowChooseItem);
    }

    private void onOrgFragmentLoad()
    {
        mTableIndex = INDEX_ORG;
        controlFragmentShow();
    }

    private void onPersonalFragmentLoad()
    {
        mTableIndex = INDEX_SELF;
        controlFragmentShow();
    }

    private void onLocalContactFragment()
    {
        mTableIndex = INDEX_LOCAL;
        controlFragmentShow();
    }

    private void controlFragmentShow()
    {
        // Uses this fragment's child manager, so the children are restored and removed with it.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A child is added only on its first show; later switches just hide two and show one, so
        // each child keeps its view and state between tab changes.
        switch (mTableIndex)
        {
            case INDEX_ORG:
                if (!mOrgFragment.isAdded())
                {
                    transaction.add(R.id.contact_layout_container, mOrgFragment);
                }
                transaction.hide(mPerFragment).hide(mLocalContactFragment)
                        .show(mOrgFragment).commit();
                break;
            case INDEX_SELF:
                if (!mPerFragment.isAdded())
                {
                    transaction.add(R.id.contact_layout_container, mPerFragment);
                }
                transaction.hide(mOrgFragment).hide(mLocalContactFragment)
                        .show(mPerFragment).commit();
                break;
            case INDEX_LOCAL:
                if (!mLocalContactFragment.isAdded())
                {
                    transaction.add(R.id.contact_layout_container, mLocalContactFragment);
                }
                transaction.hide(mOrgFragment).hide(mPerFragment)
                        .show(mLocalContactFragment).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId())
        {
            // organization
            case R.id.organization_table:
            case R.id.organization_table_name:
            case R.id.organization_btn:
                // Clicking the tab that is already selected returns early, so no transaction is
                // committed.
                if (mTableIndex == INDEX_ORG)
                {
                    return;
                }
                // All three tabs are restyled before the child switch, so only the chosen tab
                // appears selected.
                initOrganizationTableView(true);
                initSelfContactTableView(false);
                initLocalContactTableView(false);
                onOrgFragmentLoad();
                break;
            // self contact
            case R.id.self_contact_table:
            case R.id.personal_table_name:
            case R.id.self_contact_btn:
                if (mTableIndex == INDEX_SELF)
                {
                    return;
                }
                initOrganizationTableView(false);
                initSelfContactTableView(true);
                initLocalContactTableView(false);
                onPersonalFragmentLoad();
                break;
            case R.id.local_contact_btn:
            case R.id.local_contact_table:
            case R.id.local_table_name:
                if (mTableIndex == INDEX_LOCAL)
                {
                    return;
                }
                initOrganizationTableView(false);
                initSelfContactTableView(false);
                initLocalContactTableView(true);
                onLocalContactFragment();
                break;
            case R.id.title_img_ok:
                // The search screen is started from the fragment's context, leaving this fragment
                // in place underneath.
                intent = new Intent(getContext(), SearchActivity.class);
                getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * init user interface organization table
     */
    private void initOrganizationTableView(boolean isEnable){
        // true gives the enabled icon and the login text color, false the disabled icon and black;
        // the self and local tab methods follow the same pattern with their own icons.
        organization_btn.setBackgroundResource(
                isEnable ? R.mipmap.cc_meeting_organization_enable
                        : R.mipmap.cc_meeting_organization_disable);
        mOrganizationTv.setTextColor(
                isEnable ? getResources().getColor(R.color.cc_meeting_login_text_color)
                        : getResources().getColor(R.color.cc_meeting_black));
    }

    /**
     * init user interface self contact table
     */
    private void initSelfContactTableView(boolean isEnable){
        self_contact_btn.setBackgroundResource(isEnable
                ? R.mipmap.cc_meeting_self_contact_press
                : R.mipmap.cc_meeting_self_contact_normal);
        mPersonalTv.setTextColor(
                isEnable ? getResources().getColor(R.color.cc_meeting_login_text_color)
                        : getResources().getColor(R.color.cc_meeting_black));
    }

    /**
     * init user interface local contact table
     */
    private void initLocalContactTableView(boolean isEnable){
        mLocalBtn.setBackgroundResource(isEnable
                ? R.mipmap.local_selected
                : R.mipmap.local_normal);
        // Uses the same color pair as the other two tabs, so the selected tab is marked the same
        // way on all three.
        mLocalName.setTextColor(
                isEnable ? getResources().getColor(R.color.cc_meeting_login_text_color)
                        : getResources().getColor(R.color.cc_meeting_black));
    }

}
