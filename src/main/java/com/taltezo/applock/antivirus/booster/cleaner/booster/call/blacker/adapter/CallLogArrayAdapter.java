/*
 * Binds call log rows in which each position reads the same index from parallel name, number, type
 * and background lists. The name list passed to ArrayAdapter sets the row count, so the other
 * lists must be at least as long. getView recycles rows through a view holder and passes the head
 * image to loadImage, which takes a photo from a cache keyed by phone number or starts an
 * ImageLoadTask. Each view's tag holds its current number, which stops late results from landing
 * on a recycled row.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.util.ContactUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CallLogArrayAdapter extends ArrayAdapter<String> {
    private final ArrayList<Integer> backgrounds;
    private final ArrayList<String> colorHexes;
    public ArrayList<String> names = new ArrayList<String>();
    public ArrayList<String> numbers = new ArrayList<String>();
    public ArrayList<String> types = new ArrayList<String>();
    /**
     * Keyed by phone number. Entries are added by ImageLoadTask and are never removed in this
     * class, so the cache grows with each distinct number shown.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private Activity activity;


    public CallLogArrayAdapter(Activity context, ArrayList<String> names, ArrayList<String> numbers,
                               ArrayList<String> types, ArrayList<Integer> backgrounds, ArrayList<String> colorHexes) {
        super(context, R.layout.activity_calllog_call, names);
        this.activity = context;
        this.names = names;
        this.numbers = numbers;
        this.types = types;
        this.backgrounds = backgrounds;
        this.colorHexes = colorHexes;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CallLogViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // With a null root the attach flag has no effect, and layout_ attributes on the
            // layout's root are not applied.
            convertView = inflater.inflate(R.layout.activity_calllog_call, null, true);

            viewHolder = new CallLogViewHolder();

            viewHolder.name = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.number = (TextView) convertView.findViewById(R.id.txtNumber);
            viewHolder.type = (TextView) convertView.findViewById(R.id.txtType);
            viewHolder.imageText = (TextView) convertView.findViewById(R.id.txtImage);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.head_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CallLogViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(names.get(position));
        viewHolder.number.setText(numbers.get(position));
        viewHolder.type.setText(this.types.get(position));
        try {
            // An empty or null name throws here and is caught; because the letter is set first,
            // the background for that row is skipped as well.
            viewHolder.imageText.setText(names.get(position).substring(0, 1).toUpperCase());
            viewHolder.imageText.setBackgroundResource(backgrounds.get(position));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String number = numbers.get(position);
        this.loadImage(viewHolder.headImage, number);

        return convertView;
    }

    private void loadImage(ImageView headImage, String number) {
        // The tag is set before any branch, so a task started for an earlier binding of this
        // recycled view sees a mismatch and skips setting its image.
        headImage.setTag(number);
        if (number != null && number.length() > 0) {
            if (bitmapCache.containsKey(number)) {
                headImage.setImageBitmap(bitmapCache.get(number));
            } else {
                // On a cache miss the view keeps whatever bitmap it showed before until the task
                // finishes.
                ContactUtils.executeTask(new ImageLoadTask(headImage, number), new Void[0]);
            }
        } else {
            headImage.setImageResource(R.drawable.ic_face);
        }
    }

    static class CallLogViewHolder {
        public TextView imageText;
        public TextView name;
        public TextView number;
        public TextView type;
        public ImageView headImage;
    }

    /**
     * Loads one contact photo in the background. It caches and applies the photo on the main
     * thread, the latter only if the view is still tagged with the same number.
     */
    class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private ImageView imageView;
        private String number;

        public ImageLoadTask(ImageView imageView, String number) {
            this.imageView = imageView;
            this.number = number;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            ContactUtils.getContactName(activity, number);
            String contactId = ContactUtils.getContactId(activity, number);

            Bitmap bitmap = null;
            if (ContactUtils.hasContact(activity, number)) {
                // Relies on getContactId returning a numeric id whenever hasContact is true;
                // otherwise parseLong throws on the background thread.
                bitmap = ContactUtils.loadContactPhoto(activity, Long.parseLong(contactId));
            } else {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_face);
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            if (result != null) {
                // Target edge of 60 dp in pixels: density 2.0 gives 120, so a 300x300 photo
                // becomes 120x120. A 100x400 photo is kept as it is, because both sides must
                // exceed the target. Scaled results are square whatever the source shape.
                int size = (int) (60 * activity.getResources().getDisplayMetrics().density);

                if (result != null && result.getWidth() > size && result.getHeight() > size) {
                    result = Bitmap.createScaledBitmap(result, size, size, true);
                }

                // The result is cached even when the view has moved on, so the next binding of
                // this number is served without a new task.
                bitmapCache.put(number, result);
                if (number.equals(imageView.getTag()))
                    imageView.setImageBitmap(result);
            }
        }

    }
}
