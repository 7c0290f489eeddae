/*
 * Binds call log rows from parallel lists of names, numbers and dates plus background resources.
 * The row count comes from the names list, so the other lists must be at least as long. Rows are
 * recycled through ViewHolder, and loadImage shows a contact photo from a cache keyed by phone
 * number or starts an ImageLoadTask to find one. The view's tag holds the number it was last bound
 * to, so a task that finishes after the row was reused only fills the cache.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.util.ContactUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CallLogListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Looked up lazily on the first getView call and reused afterwards.
     */
    LayoutInflater inflater;
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private ArrayList<String> numbers;
    private ArrayList<String> names;
    private ArrayList<String> dates;
    private ArrayList<String> attempts;
    private final ArrayList<Integer> imageBackgrounds;
    private final ArrayList<String> colorHexes;


    public CallLogListAdapter(Context context, ArrayList<String> names, ArrayList<String> numbers,
                              ArrayList<String> dates, ArrayList<String> attempts, ArrayList<Integer> imageBackgrounds, ArrayList<String> colorHexes) {
        this.context = context;
        this.names = names;
        this.numbers = numbers;
        this.dates = dates;
        this.attempts = attempts;
        this.imageBackgrounds = imageBackgrounds;
        this.colorHexes = colorHexes;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int index) {
        return names.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the lists change.
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the parent's layout params but leaves
            // it to the list to attach the row.
            convertView = inflater.inflate(R.layout.rowview2, parent, false);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(names.get(position));
        viewHolder.number.setText(numbers.get(position));
        viewHolder.date.setText(dates.get(position));
        try {
            // The background is set before the letter, so an empty or null name still gets its
            // background. The exception from substring is ignored, which leaves the letter from
            // any earlier binding of a recycled row.
            viewHolder.imageText.setBackgroundResource(imageBackgrounds.get(position));
            viewHolder.imageText.setText(names.get(position).substring(0, 1).toUpperCase());
        } catch (Exception ex) {

        }
        String number = numbers.get(position);
        this.loadImage(viewHolder.headImage, number);


        return convertView;
    }

    private void loadImage(ImageView headImage, String number) {
        // Set on every bind, so an older task for this reused view finds a different tag and only
        // caches its result.
        headImage.setTag(number);
        if (number != null && number.length() > 0) {

            if (bitmapCache.containsKey(number)) {
                headImage.setImageBitmap(bitmapCache.get(number));
            } else {
                // Until the task finishes, the view shows whatever bitmap it had before.
                ContactUtils.executeTask(new ImageLoadTask(headImage, number), new Void[0]);
            }
        } else {
            headImage.setImageResource(R.drawable.ic_face);
        }
    }


    /**
     * Finds the contact photo off the main thread. onPostExecute caches the result and shows it on
     * the main thread if the view is still tagged with the same number.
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
            ContactUtils.getContactName(context, number);
            String contactId = ContactUtils.getContactId(context, number);

            Bitmap bitmap = null;
            if (ContactUtils.hasContact(context, number)) {
                // Assumes getContactId yields a numeric id whenever hasContact is true; otherwise
                // parseLong throws in the background.
                bitmap = ContactUtils.loadContactPhoto(context, Long.parseLong(contactId));
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_face);
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            if (result != null) {
                // 60 dp in pixels: density 3.0 gives 180, so a 400x400 photo is scaled to 180x180.
                // A 100x400 photo is kept, because both sides must be larger. Scaled results are
                // square whatever the source shape.
                int size = (int) (60 * context.getResources().getDisplayMetrics().density);

                if (result != null && result.getWidth() > size && result.getHeight() > size) {
                    result = Bitmap.createScaledBitmap(result, size, size, true);
                }

                // Cached regardless of the tag check below, so later binds of this number skip the
                // lookup.
                bitmapCache.put(number, result);
                if (number.equals(imageView.getTag()))
                    imageView.setImageBitmap(result);
            }
        }

    }

    class ViewHolder {
        TextView name;
        TextView number;
        TextView date;
        TextView attempt;
        TextView imageText;
        ImageView headImage;

        /**
         * Finds the row widgets once when a row is inflated, so recycled rows skip the lookups.
         */
        public ViewHolder(View view) {
            this.name = (TextView) view.findViewById(R.id.txtName);
            this.number = (TextView) view.findViewById(R.id.txtNumber);
            this.date = (TextView) view.findViewById(R.id.txtDate);
            this.attempt = (TextView) view.findViewById(R.id.txtAttempt);
            this.imageText = (TextView) view.findViewById(R.id.txtImage);
            this.headImage = (ImageView) view.findViewById(R.id.head_img);
        }

    }
}
