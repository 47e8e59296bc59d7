/*
 * Shows contact lists in a ViewPager, one page per tab title, and collects the contacts picked
 * across all pages. setArguments unpacks the tab titles, the contacts map, the preselected ids and
 * the forwarding flag into fields. onCreate turns each title into a ContactsPagerItem holding that
 * title's contacts. onViewCreated then attaches an adapter that builds one
 * SelectContactContentFragment per item, plus a TabsController that keeps a radio group in step
 * with the pager. setArguments must run before onCreate, and getSelected reads the child fragments
 * the adapter created.
 */
package com.garmelix.katemobile;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garmelix.katemobile.MessageObjects.ContactResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SlidingTabsContactsFragment extends Fragment {
    private final String LCAT = SlidingTabsContactsFragment.class.getSimpleName();


    /**
     * Tab titles in display order; their order fixes pager positions, and TabsController assumes
     * positions 0, 1 and 2 are Groups, Kate and Email.
     */
    ArrayList<String> tabs;


    /**
     * Contacts keyed by tab title; a title with no entry gives its page a null contacts list.
     */
    private Map<String,ArrayList<Object>> mAllContacts;


    /**
     * The same list object is handed to every ContactsPagerItem and from there to every page
     * fragment.
     */
    private ArrayList<String> mSelectedContactsIds;


    private boolean mMultipleForwarding;
    /**
     * The casts are unchecked, so a value of another type fails only where it is used; a missing
     * "multiple_forwarding" key reads as false, and other missing keys leave nulls.
     */
    public void setArguments(Bundle args) {
        tabs = (ArrayList<String>) args.get("mTabs");
        mAllContacts = (Map<String,ArrayList<Object>>) args.get("contacts");
        mSelectedContactsIds = (ArrayList<String>) args.get("selected_contacts_ids");
        mMultipleForwarding = args.getBoolean("multiple_forwarding");
    }

    private ViewPager mViewPager;

    /**
     * Filled in onCreate; the adapter indexes it by pager position, so list order is page order.
     */
    private List<ContactsPagerItem> mTabs = new ArrayList<ContactsPagerItem>();


    /**
     * Describes one page; everything but the contacts list is fixed at construction.
     */
    static class ContactsPagerItem {
        private final CharSequence mTitle;
        private final int mIndicatorColor;
        private final int mDividerColor;
        private boolean mMultipleForwarding;

        private ArrayList<Object> mContacts;
        private ArrayList<String> mSelectedContactsIds;

        ContactsPagerItem(CharSequence title, int indicatorColor,
                          int dividerColor,
                          ArrayList<Object> contacts,
                          ArrayList<String> selectedContactsIds,
                          boolean mupltipleForwarding
                          ) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
            mSelectedContactsIds = selectedContactsIds;

            mMultipleForwarding = mupltipleForwarding;
            setmContacts(contacts);

        }

        /**
         * Called by the adapter's getItem, which FragmentPagerAdapter invokes only when no
         * fragment for that position is already in the child manager.
         */
        Fragment createFragment(){
            return SelectContactContentFragment.newInstance(mTitle,mIndicatorColor,mDividerColor, getmContacts(), mSelectedContactsIds, mMultipleForwarding);
        }

        CharSequence getTitle() {
            return mTitle;
        }

        int getIndicatorColor() {
            return mIndicatorColor;
        }

        int getDividerColor() {
            return mDividerColor;
        }

        public ArrayList<Object> getmContacts() {
            return mContacts;
        }

        public void setmContacts(ArrayList<Object> mContacts) {
            this.mContacts = mContacts;
        }
    }

    public SlidingTabsContactsFragment() {
    }

    /*
    Fragment related methods
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, records a non-fatal report and leaves mTabs empty, so the pager gets
        // zero pages.
        if(tabs == null){
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.recordException(new Throwable("Something went really wrong, tabs for contacts are null!"));
            return;
        }
        for(String t:  tabs){
        // Every tab gets the same white indicator and gray divider; contacts come from the map
        // entry matching the title.
        mTabs.add(new ContactsPagerItem(t, getResources().getColor(R.color.webley_white), Color.GRAY, mAllContacts.get(t), mSelectedContactsIds, mMultipleForwarding));
        }

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_select_contact_tab_r5, container, false);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));
        // Using the tab count as the limit keeps every page created, rather than only neighbours
        // of the current one.
        mViewPager.setOffscreenPageLimit(mTabs.size());
        // The controller registers itself on both the radio group and the pager, so no field needs
        // to hold it.
        new TabsController(view, mViewPager);
        // Open the Kate tab by default.
        for(ContactsPagerItem i : mTabs){
            // Matches by exact title string; if no tab is titled "Kate", the pager stays on
            // position 0.
            if(i.getTitle().equals("Kate")){
                mViewPager.setCurrentItem(mTabs.indexOf(i));
                break;
            }
        }

    }


    /**
     * A FragmentPagerAdapter that returns a fragment corresponding to one of the tabs.
     * The radio buttons map to the following positions :
     * 0. Groups
     * 1. Kate
     * 2. Email
     */
    class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

        SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mTabs.get(position).createFragment();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }
    }

    /**
     * Mirrors pager position and radio selection in both directions through two fixed mappings.
     */
    private static final class TabsController
            implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

        private final RadioGroup mRadioGroup;
        private final ViewPager mPager;

        TabsController(View root, ViewPager pager) {
            mRadioGroup = root.findViewById(R.id.layoutTabs);
            mPager = pager;
            mRadioGroup.setOnCheckedChangeListener(this);
            // Clearing old listeners stops a second onViewCreated from stacking controllers on the
            // same pager.
            pager.clearOnPageChangeListeners();
            pager.addOnPageChangeListener(this);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            final int id;
            // Example: swiping to page 1 checks rbKate, which triggers onCheckedChanged and asks
            // the pager for page 1 again; a fourth tab would throw here when selected.
            switch (position) {
                case 0:
                    id = R.id.rbGroups;
                    break;
                case 1:
                    id = R.id.rbKate;
                    break;
                case 2:
                    id = R.id.rbEmail;
                    break;
                default:
                    throw new IllegalStateException("Tab position is not handled: " + position);
            }
            mRadioGroup.check(id);
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            final int position;

            // The inverse of the mapping in onPageSelected; the two switches must change together.
            switch (checkedId) {
                case R.id.rbGroups:
                    position = 0;
                    break;
                case R.id.rbKate:
                    position = 1;
                    break;
                case R.id.rbEmail:
                    position = 2;
                    break;
                default:
                    throw new IllegalStateException("Tab position is not handled: " + checkedId);
            }

            mPager.setCurrentItem(position, true);
        }

    }

    /**
     * Walks the child fragments, takes each page's selected items, and returns them as one list in
     * fragment order; it returns an empty list when nothing is selected.
     */
    public ArrayList<Object> getSelected(){
        ArrayList<Object> result = new ArrayList<>();
        ArrayList<Object> tabSelection = new ArrayList<>();
        FragmentManager fragmentManager = getChildFragmentManager();
        if(fragmentManager == null){return result;}
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if(fragmentList == null){
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.recordException(new IllegalStateException("There was no tabs in contact selection!!!"));
            return new ArrayList<>();
        }
        for(int i=0; i<fragmentList.size();i++){
            // Every child fragment is cast to SelectContactContentFragment, so the child manager
            // is expected to hold only pager pages.
            SelectContactContentFragment contentFragment = ((SelectContactContentFragment)fragmentList.get(i));
            if(contentFragment==null){ continue;}
            CharSequence tabTitle = contentFragment.tab_title;
            tabSelection = contentFragment.getSelectedItems();
            // Pages with a null or empty selection contribute nothing.
            if(tabSelection==null || tabSelection.size()<=0)continue;
            for(ContactsPagerItem cpi: mTabs){
                // Each page fragment is tied back to its ContactsPagerItem by title.
                if(tabTitle.equals(cpi.mTitle)){
                    for(int t=0; t < tabSelection.size();t++) {
                        if(tabSelection.get(t) instanceof ContactResponse){
                            // Sets the type in place on the selected ContactResponse: 3 for the
                            // Email tab and 1 for the Kate tab; items from other tabs keep their
                            // existing type.
                            if(cpi.getTitle().equals("Email")) ((ContactResponse)tabSelection.get(t)).setType(3);
                            if(cpi.getTitle().equals("Kate")) ((ContactResponse)tabSelection.get(t)).setType(1);
                        }
                        result.add(tabSelection.get(t));
                    }

                }
            }
        }

        return result;
    }

    public Fragment findFragmentByPosition(int position) {
        // The pager adapter adds its fragments to the child fragment manager.
        FragmentManager fragmentManager = getChildFragmentManager();
        // Builds the tag FragmentPagerAdapter gives its fragments, "android:switcher:" plus view
        // id plus item id. It needs mViewPager, so it is valid only after onViewCreated.
        return fragmentManager.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":"
                + ((SampleFragmentPagerAdapter) mViewPager.getAdapter()).getItemId(position));
    }
}
