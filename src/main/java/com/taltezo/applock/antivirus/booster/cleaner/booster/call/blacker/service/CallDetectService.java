package com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;

import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.helper.CallLogStore;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.helper.CallMonitor;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.helper.ContactStore;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Starts the call monitor and keeps the device's contact numbers, together with their
 * normalized forms, refreshed every minute.
 */
public class CallDetectService extends Service{

    ContactStore blockStore=new ContactStore(this);
    CallLogStore logStore=new CallLogStore(this);
    ArrayList<String> numbers=new ArrayList<String>();
    ArrayList<String> normalizedNumbers=new ArrayList<String>();
    String currentNumber,normalizedNumber;
    ContentResolver contentResolver;
    Cursor contactCursor;
    Handler handler;
    private CallMonitor callMonitor;
    Timer timer;

    /**
     * Starts the call monitor and schedules loading of the device contacts every minute.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        callMonitor=new CallMonitor(CallDetectService.this);
        // numbers and normalizedNumbers are passed as the same list objects that
        // ContactCollectTask clears and refills on each pass.
        callMonitor.start(blockStore,logStore,numbers,normalizedNumbers);
        // Timer tasks run on the timer's own thread; posting through this handler moves each load
        // to the thread that ran onCreate.
        handler=new Handler();

        if(timer!=null){
            timer.cancel();
        }
        timer=new Timer();
        // The first run has a delay of 0, and later runs follow every 60000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Exceptions from a load are discarded so the service keeps running,
                            // and the next tick tries again.
                            loadContacts();
                        }catch(Exception e) {}
                    }
                });
            }
        },0,60000);//1 minute
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * normalizeNumber creates a normalized form of the current contact number so it can be
     * compared with a caller number
     */
    public void normalizeNumber() {
        // A leading single "0" is kept. A leading "+" drops the first three characters, a leading
        // "00" the first four, and "0" is prefixed. For example "+44 12-34" and "0044 12-34" become
        // "01234" after stripping, and currentNumber becomes "+441234". A number shorter than its
        // prefix is kept as it is.
        int prefix=currentNumber.startsWith("00")?4:3;
        if(currentNumber.startsWith("0") && !currentNumber.startsWith("00")){
            normalizedNumber=currentNumber;
        }
        else if((currentNumber.startsWith("+") || currentNumber.startsWith("00")) && currentNumber.length()>=prefix){
            normalizedNumber="0"+currentNumber.substring(prefix);
        }
        else{
            normalizedNumber=currentNumber;
        } if(!currentNumber.matches("") || normalizedNumber.matches("")){
            // Spaces and hyphens are removed from both forms, so they can be compared with caller
            // numbers written in either style.
            currentNumber = currentNumber.replaceAll("\\s+","");
            normalizedNumber = normalizedNumber.replaceAll("\\s+","");
            currentNumber = currentNumber.replaceAll("-","");
            normalizedNumber = normalizedNumber.replaceAll("-","");
        }

    }

    /**
     * loadContacts queries the device's phone numbers and collects them on a background thread
     */
    public void loadContacts(){
        contentResolver=this.getContentResolver();
        // Sorted by display name. The cursor is stored in a field because ContactCollectTask reads
        // and then closes it, and each tick replaces it.
        contactCursor=getContentResolver().query(ContactsContract.CommonDataKinds.Phone.
                CONTENT_URI,null,null,null,"display_name ASC");
        new ContactCollectTask().execute();
    }

    /**
     * Stops the scheduled timer and the call monitor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Exceptions from cancel or stop are discarded so onDestroy always completes.
            timer.cancel();
            timer=null;
            callMonitor.stop();
        }catch(Exception e){}
    }

    private void postToHandler(Runnable runnable){
        handler.post(runnable);
    }

    class ContactCollectTask extends AsyncTask<Void,String,Void>{

        @Override
        protected Void doInBackground(Void... params) {
            // Both lists are rebuilt from scratch on each pass, and entries at the same index
            // belong to the same phone row.
            numbers.clear();
            normalizedNumbers.clear();
            if (contactCursor != null) {
                Log.e("count", "" + contactCursor.getCount());
                if(contactCursor.getCount() == 0) {
                    uiHandler.sendEmptyMessage(0);
                }
                try{
                    // Stops if the cursor has been closed. Any exception ends the pass, and the
                    // lists keep the rows read so far.
                    while (!contactCursor.isClosed() && contactCursor.moveToNext()) {
                        currentNumber = contactCursor.getString(contactCursor.
                                getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if(currentNumber==null) continue;
                        normalizeNumber();
                        numbers.add(currentNumber);
                        normalizedNumbers.add(normalizedNumber);
                    }
                }catch(Exception e){

                }
                contactCursor.close();

            }
            else{
                Log.e("Cursor close 1", "----------------");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    Handler uiHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

}
