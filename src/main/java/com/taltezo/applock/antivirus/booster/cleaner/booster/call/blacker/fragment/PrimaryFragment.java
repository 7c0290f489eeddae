/*
 * Lists the blocked numbers kept in ContactStore, lets the user remove one by tapping its row, and
 * adds a typed number through a dialog. Names, numbers, drawable ids and hex colors live in four
 * parallel lists indexed by row. The same list objects are handed to ContactListAdapter, so
 * loadContacts and assignColors refill them in place and notifyDataSetChanged then redraws.
 * onCreateView must create contactStore before loadContacts runs, since loadContacts queries it.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.fragment;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.adapter.ContactListAdapter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.helper.ContactStore;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.util.ContactUtils;

import java.util.ArrayList;

public class PrimaryFragment extends Fragment{

    ContactStore contactStore;
    ListView listView;
    /**
     * colorIds and colorHexes hold one entry per row, in the same order as names and numbers, and
     * only assignColors appends to them.
     */
    ArrayList<Integer> colorIds=new ArrayList<Integer>();
    ArrayList<String> names=new ArrayList<String>();
    ArrayList<String> numbers=new ArrayList<String>();
    ArrayList<String> colorHexes=new ArrayList<String>();
    /**
     * Row index of the last tapped item; the delete dialog's Ok handler reads it to choose which
     * entry to remove.
     */
    int selectedPosition;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created each time the view is built, with the activity as context; loadContacts below
        // needs it to be set.
        contactStore=new ContactStore(getActivity());
        loadContacts();
        assignColors();

        View mainView=inflater.inflate(R.layout.primary_layout_call,container,false);
        listView=(ListView)mainView.findViewById(R.id.contactListView);

        // Declared final so the dialog listeners can call notifyDataSetChanged on it after the
        // shared lists change.
        final ContactListAdapter adapter=new ContactListAdapter(getActivity(),names,numbers,colorIds,colorHexes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition=position;
                AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(getActivity(), R.style.CallBlackerAppCompatAlertDialogStyle);
                dialogBuilder.setMessage("Are you sure?").setTitle("Delete Contact");
                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the entry by the name and number at the tapped row; both come
                        // from the same cursor row in loadContacts, so they stay paired. The lists
                        // are then reloaded so the row disappears.
                        contactStore.deleteContact(names.get(selectedPosition),numbers.get(selectedPosition));
                        loadContacts();
                        adapter.notifyDataSetChanged();
                    }
                });

                dialogBuilder .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                 AlertDialog alertDialog=dialogBuilder.create();
                alertDialog.show();
            }
        });
        mainView.findViewById(R.id.addNumberButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input=new EditText(getActivity());
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                new AlertDialog.Builder(getActivity(), R.style.CallBlackerAppCompatAlertDialogStyle).setTitle("Block Number").setView(input)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The contact's name is stored when the number is in the device contacts,
                        // else the number itself. Colors are assigned again for the longer list.
                        String number=input.getText().toString().trim();
                        if(number.length()==0) return;
                        String name=ContactUtils.getContactName(getActivity(),number);
                        contactStore.addContact(name==null?number:name,number);
                        loadContacts();
                        // assignColors only appends, so both color lists are emptied first;
                        // without this the old entries would stay and the new ones would be added
                        // after them.
                        colorIds.clear();
                        colorHexes.clear();
                        assignColors();
                        adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("Cancel", null).show();
            }
        });
        return mainView;
    }

    /**
     * Picks a color by row index, testing in this order: 0, 1, even, multiple of 3, multiple of 5,
     * else gray. Indexes 0 to 9 get first, second, third, fourth, third, fifth, third, sixth,
     * third, fourth. Index 15 gets fourth because the 3 test comes before the 5 test, and 25 gets
     * fifth. Callers must clear colorIds and colorHexes beforehand.
     */
    public void assignColors(){
        for(int i=0;i<names.size();i++){
            if(i==0){
                colorIds.add(R.drawable.firstcolor);
                colorHexes.add("#673AB7");
            }
            else if(i==1){
                colorIds.add(R.drawable.secondcolor);
                colorHexes.add("#E91E63");
            }
            else if(i%2==0){
                colorIds.add(R.drawable.thirdcolor);
                colorHexes.add("#009688");
            }
            else if(i%3==0){
                colorIds.add(R.drawable.fourthcolor);
                colorHexes.add("#FF5722");
            }
            else if(i%5==0){
                colorIds.add(R.drawable.fifthcolor);
                colorHexes.add("#4285F4");
            }
            else{
                colorIds.add(R.drawable.sixcolor);
                colorHexes.add("#757575");
            }
        }
    }

    /**
     * Refills names and numbers from ContactStore, reading column 0 as the name and column 1 as
     * the number by position. Clearing first keeps repeated calls from duplicating rows, and an
     * empty cursor leaves both lists empty. The cursor is closed afterwards.
     */
    public void loadContacts(){
        names.clear();
        numbers.clear();
        Cursor cursor=contactStore.getContacts();
        if(cursor.getCount()!=0){
            while(cursor.moveToNext()){
                names.add(cursor.getString(0));
                numbers.add(cursor.getString(1));
            }
        }
        cursor.close();
    }
}
