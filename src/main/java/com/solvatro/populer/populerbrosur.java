/*
 * Fills rows of the populer_satir layout from a list of populerbrosurset items, showing a picture,
 * a name and a channel; the picture goes through the activity's shared imageLoader.
 */
package com.solvatro.populer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvatro.MainActivity;
import com.solvatro.R;

import java.util.ArrayList;

public class populerbrosur extends ArrayAdapter<populerbrosurset> {
    MainActivity activity;

    public populerbrosur(MainActivity activity, Context context, ArrayList<populerbrosurset> liste) {
        super(context, R.layout.populer_satir, liste);
        this.activity=activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list passes no recycled one. Because rows are reused,
        // ImageLoader compares the view's tag before setting a picture.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.populer_satir, parent, false);
        }
        populerbrosurset oge = getItem(position);
        activity.imageLoader.displayImage(oge.getAnaResim(), convertView.findViewById(R.id.satirresim));
        ((TextView) convertView.findViewById(R.id.satirisim)).setText(oge.getIsim());
        ((TextView) convertView.findViewById(R.id.satirkanal)).setText(oge.kanal);
        return convertView;
    }
}
