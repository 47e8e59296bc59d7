/*
 * Shows one tab of a contact picker as a multiple-choice list of contacts or contact groups taken
 * from the fragment arguments. newInstance packs the title, the list, the preselected ids and a
 * forwarding flag into a Bundle. onViewCreated unpacks them, keeps only the rows that apply,
 * pre-checks the rows whose ids were preselected and wires up the search box. Each click writes
 * the selection to both mSelectedItems and the injected SelectedContactRepository. The adapter
 * receives a weak reference to this fragment, through which checkIfSelected restores a row's check
 * mark from mSelectedItems.
 */
package com.garmelix.katemobile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.garmelix.fresh.domain.repository.SelectedContactRepository;
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse;
import com.garmelix.katemobile.MessageObjects.ContactResponse;
import com.garmelix.katemobile.adapter.SelectContactAdapter;
import com.garmelix.katemobile.contacts.Contact;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.koin.java.KoinJavaComponent;

public class SelectContactContentFragment extends ListFragment implements SelectContactAdapter.SelectionInterface {
    /**
     * Bundle keys shared by newInstance and onViewCreated; the two colour values are stored but
     * not read back here.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_INDICATOR_COLOR = "indicator_color";
    private static final String KEY_DIVIDER_COLOR = "divider_color";
    private static final String KEY_SELECTED_CONTACTS_IDS = "selected_contacts_ids";
    private static final String KEY_CONTACT_LIST = "contact_list";
    private static final String KEY_MULTIPLE_FORWARDING = "multiple_forwarding";

    public CharSequence tab_title;

    private InputMethodManager mInputMethodManager;
    private ArrayList<Object> mSelectedItems;

    /**
     * Resolved from Koin when the fragment object is constructed, so Koin must be started before
     * any instance is created.
     */
    SelectedContactRepository contactRepository = KoinJavaComponent.get(SelectedContactRepository.class);

    /**
     * Both lists go in as Serializable, so their elements must be serializable for the Bundle to
     * be saved.
     */
    public static SelectContactContentFragment newInstance(CharSequence title, int indicatorColor,
                                                           int dividerColor, ArrayList<?> contacts,
                                                           ArrayList<String> selectContactsIds, boolean multipleForwarding) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(KEY_TITLE, title);
        bundle.putInt(KEY_INDICATOR_COLOR, indicatorColor);
        bundle.putInt(KEY_DIVIDER_COLOR, dividerColor);
        bundle.putSerializable(KEY_SELECTED_CONTACTS_IDS, selectContactsIds);
        bundle.putSerializable(KEY_CONTACT_LIST, contacts);
        bundle.putBoolean(KEY_MULTIPLE_FORWARDING, multipleForwarding);

        SelectContactContentFragment fragment = new SelectContactContentFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_item_select_contact_r5, container, false);
        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            tab_title = args.getCharSequence(KEY_TITLE);
            ArrayList<?> contacts = (ArrayList<?>) args.getSerializable(KEY_CONTACT_LIST);

            ArrayList<Object> dataList = new ArrayList<>();

            ArrayList<String> fromSelectContactsIds = (ArrayList<String>) args.getSerializable(KEY_SELECTED_CONTACTS_IDS);
            // positions in dataList (i.e. list view positions) of the preselected items
            ArrayList<Integer> selectContacts = new ArrayList<Integer>();

            final boolean multipleForwarding = args.getBoolean(KEY_MULTIPLE_FORWARDING);

            // The title must be non-null here. Only the exact text Email turns on the adapter's
            // email flag.
            final SelectContactAdapter adapter = new SelectContactAdapter(tab_title.equals("Email"), new WeakReference<SelectContactAdapter.SelectionInterface>(this));

            if (contacts != null && !contacts.isEmpty()) {

                // The first element decides how the whole list is read: if it is a Contact, every
                // element is cast to Contact.
                if (contacts.get(0) instanceof Contact) {
                    for (int i = 0; i < contacts.size(); i++) {
                        Contact contact = (Contact) contacts.get(i);
                        // Multiple forwarding - Only show contacts with a valid phone number
                        if(!multipleForwarding || !TextUtils.isEmpty(contact.getKate_number())) {
                            dataList.add(contact);
                            if (fromSelectContactsIds != null && fromSelectContactsIds.contains(contact.getId()))
                                selectContacts.add(dataList.size() - 1);
                        }
                    }
                } else {
                    for (int i = 0; i < contacts.size(); i++) {
                        Object o = contacts.get(i);

                        // Groups are never filtered. Elements of any other type are skipped
                        // without a row.
                        if (o instanceof ContactGroupResponse) {
                            ContactGroupResponse group = (ContactGroupResponse) o;
                            if (fromSelectContactsIds != null && fromSelectContactsIds.contains(group.getId()))
                                selectContacts.add(dataList.size());
                            dataList.add(group);
                        }

                        if (o instanceof ContactResponse) {
                            ContactResponse group = (ContactResponse) o;
                            // Multiple forwarding - Only show contacts with a valid phone number
                            if(!multipleForwarding || !TextUtils.isEmpty(group.kate_number)) {
                                dataList.add(group);
                                if (fromSelectContactsIds != null && fromSelectContactsIds.contains(group.getId()))
                                    selectContacts.add(dataList.size() - 1);
                            }
                        }
                    }
                }
                adapter.setData(dataList);
            }

            // Gives the adapter an empty list when there were no contacts.
            if (adapter.getData() == null)
                adapter.setData(new ArrayList<>());

            setListAdapter(adapter);

            final ListView listView = getListView();
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            mSelectedItems = new ArrayList<>();

            // Checks each preselected row and seeds mSelectedItems with the same items, so
            // getSelectedItems reflects them before any click.
            for(Integer i : selectContacts) {
                listView.setItemChecked(i, true);

                if (contacts != null) {
                    mSelectedItems.add(dataList.get(i));
                }
            }

            EditText etSearchBar = (EditText) view.findViewById(R.id.et_search_bar);

            etSearchBar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filters on every change using the box's full current text.
                    adapter.getFilter().filter(etSearchBar.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etSearchBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        etSearchBar.setHint("");
                    } else {
                        etSearchBar.setHint(R.string.click_to_search);
                    }
                }
            });

            // Starting unfocusable keeps the keyboard closed when the tab opens. A tap makes the
            // box focusable and opens the keyboard; mInputMethodManager is assigned at the end of
            // onViewCreated, before any tap can arrive.
            etSearchBar.setFocusableInTouchMode(false);
            etSearchBar.setFocusable(false);

            etSearchBar.setClickable(true);
            etSearchBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etSearchBar.setFocusable(true);
                    etSearchBar.setFocusableInTouchMode(true);
                    etSearchBar.requestFocus();
                    mInputMethodManager.showSoftInput(etSearchBar, 0);
                }
            });

            etSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done clears focus and makes the box unfocusable again; the focus listener
                    // then restores the hint.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        etSearchBar.clearFocus();
                        etSearchBar.setFocusable(false);
                        return true;
                    }
                    return false;
                }
            });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                        // Called before the item is read; item i is taken from the adapter, so it
                        // is the row as currently filtered.
                        adapter.notifyDataSetChanged();
                        final Object item = adapter.getItem(i);
                        String identifier = "";

                        if (item instanceof Contact) {
                            identifier = ((Contact) item).getId();
                        } else if (item instanceof ContactGroupResponse) {
                            identifier = ((ContactGroupResponse) item).id;
                        } else if (item instanceof ContactResponse) {
                            identifier = ((ContactResponse) item).id;
                        }

                        // The row view must implement Checkable. In multiple-choice mode the list
                        // has already toggled it for this click, so checked means the item was
                        // just selected.
                        if(((Checkable)view).isChecked()) {
                            SelectContactContentFragment.this.contactRepository.addSelectedContact(identifier);
                            // The contains checks keep mSelectedItems free of duplicates and make
                            // a repeated removal do nothing.
                            if(!SelectContactContentFragment.this.mSelectedItems.contains(item))
                                SelectContactContentFragment.this.mSelectedItems.add(item);
                        } else {
                            SelectContactContentFragment.this.contactRepository.removeSelectedContact(identifier);
                            if(SelectContactContentFragment.this.mSelectedItems.contains(item))
                                SelectContactContentFragment.this.mSelectedItems.remove(item);
                        }

                    }
                });

            mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the live list rather than a copy; it is null until onViewCreated has run with
     * arguments.
     */
    public ArrayList<Object> getSelectedItems() {
        return mSelectedItems;
    }

    @Override
    public void checkIfSelected(Object data, int position) {
        getListView().setItemChecked(position, mSelectedItems.contains(data));
    }
}
