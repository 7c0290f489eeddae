/*
 * Shows the blocked-call records from CallLogStore with their name, number, date and attempt, and
 * deletes a record after the user confirms. It reloads when an update.record.action broadcast
 * arrives. Six parallel lists keep one entry per row and are shared with CallLogListAdapter, so
 * refilling them in place plus notifyDataSetChanged updates the view. The receiver is registered
 * on the activity in onCreate and unregistered in onDestroy, so it spans the whole fragment
 * lifetime, while the adapter is only created later in onCreateView.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.adapter.CallLogListAdapter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.helper.CallLogStore;

import java.util.ArrayList;

public class SocialFragment extends Fragment{
    CallLogStore callLogStore;
    ListView callLogListView;
    ArrayList<String> dates=new ArrayList<String>();
    ArrayList<String> attempts=new ArrayList<String>();
    ArrayList<Integer> colorIds=new ArrayList<Integer>();
    ArrayList<String> names=new ArrayList<String>();
    ArrayList<String> numbers=new ArrayList<String>();
    ArrayList<String> colorHexes=new ArrayList<String>();
    /**
     * Database _id of each row, in display order; deletion uses it rather than the name or number.
     */
    ArrayList<Integer> recordIds=new ArrayList<Integer>();
    /**
     * Tapped row index, read later by the Ok handler of the delete dialog.
     */
    int selectedPosition;
    CallLogListAdapter adapter;
    IntentFilter intentFilter=null;

    /**
     * Runs on each update.record.action broadcast while the fragment exists.
     */
    private BroadcastReceiver updateReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(action.equals("update.record.action")){
                loadCallLogs();
                // One color per record again, so the rows added since onCreateView get a bubble.
                colorIds.clear();
                colorHexes.clear();
                assignColors();
                // The adapter is still null if a broadcast arrives between onCreate and
                // onCreateView.
                if(adapter!=null)
                     adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerUpdateReceiver();
    }

    private void registerUpdateReceiver(){
        intentFilter=new IntentFilter();
        intentFilter.addAction("update.record.action");
        // Registered against the activity, so onDestroy must also unregister through getActivity.
        getActivity().registerReceiver(updateReceiver,intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(updateReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        callLogStore=new CallLogStore(getActivity());
        View mainView=inflater.inflate(R.layout.social_layout_call,container,false);
        callLogListView=(ListView)mainView.findViewById(R.id.callloglistView);
        loadCallLogs();
        // The lists are filled before the adapter is built so that the first draw already shows
        // the records.
        assignColors();

        adapter=new CallLogListAdapter(getActivity(),names,numbers,dates,attempts,colorIds,colorHexes);
        callLogListView.setAdapter(adapter);
        callLogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition=position;
                AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(getActivity(), R.style.CallBlackerAppCompatAlertDialogStyle);
                dialogBuilder.setMessage("Are you sure?").setTitle("Delete Record");
                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the record id at the tapped row, then reloads every row list
                        // from the store so the row goes away.
                        callLogStore.deleteRecord(recordIds.get(selectedPosition));
                        loadCallLogs();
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

        return mainView;
    }

    /**
     * Uses the same index rule as the block list: 0, 1, even, multiple of 3, multiple of 5, else
     * gray. For example, index 9 gets fourthcolor, and 15 also gets fourthcolor because the 3 test
     * runs first. It only appends, so the receiver clears both color lists before calling it.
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
     * Clears all five row lists, then reads each record's columns by name.
     */
    public void loadCallLogs(){
        names.clear();
        numbers.clear();
        dates.clear();
        attempts.clear();
        recordIds.clear();
        Cursor cursor=callLogStore.getRecords();
        // Walks the cursor from its last row to its first, so the display order is the reverse of
        // the store's order. With rows at positions 0, 1 and 2, the lists receive 2, 1, 0. An
        // empty cursor has count 0, so the loop body never runs.
        for(int i=cursor.getCount()-1;i>=0;i--){
            cursor.moveToPosition(i);
            names.add(cursor.getString(cursor.getColumnIndex("name")));
            numbers.add(cursor.getString(cursor.getColumnIndex("number")));
            dates.add(cursor.getString(cursor.getColumnIndex("date")));
            attempts.add(cursor.getString(cursor.getColumnIndex("attempt")));
            recordIds.add(cursor.getInt(cursor.getColumnIndex("_id")));
        }
        cursor.close();
    }
}
