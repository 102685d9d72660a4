/*
 * Adapter for the radio station list. Each row shows the station logo loaded with Glide, plus the
 * title and slogan, and recycled rows are reused via a ViewHolder tag. The row at
 * Parametreler.SecilenRadyoIndex gets a lighter background and shows a pause icon while
 * Parametreler.YayinDurumu is true. Every other row shows the play icon. These globals are read
 * only when rows are built, so the list must be redrawn after they change.
 */
package com.prinovik.apple.radyotest.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinovik.apple.radyotest.R;
import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.models.Radyolar;

import java.util.ArrayList;

public class RadyoListViewAdapter extends ArrayAdapter<Radyolar> {

    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<Radyolar> radyolar;
    private ViewHolder holder;

    public RadyoListViewAdapter(Context context, ArrayList<Radyolar> data) {
        super(context, 0, data);
        this.context = context;
        this.radyolar = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return radyolar.size();
    }

    @Override
    public Radyolar getItem(int position) {
        return radyolar.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the station's hashCode, so it does not depend on the row position.
        return radyolar.get(position).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            view = inflater.inflate(R.layout.list_view_item, null);
            holder = new ViewHolder();
            holder.logoImage = view.findViewById(R.id.person_image);
            holder.playPauseImage = view.findViewById(R.id.person2_image);
            holder.titleLabel = view.findViewById(R.id.person_name_label);
            holder.sloganLabel = view.findViewById(R.id.person_address_label);
            view.setTag(holder);
        } else {
            holder = ( ViewHolder)view.getTag();
        }

        Radyolar radyo = radyolar.get(position);

        if(radyo != null){
            // Glide loads the logo asynchronously; calling into() on a reused ImageView replaces
            // any earlier request for that view.
            Glide.with(context).load(radyo.getLogo()).into(holder.logoImage);
            holder.titleLabel.setText(radyo.getBaslik());
            holder.sloganLabel.setText(radyo.getSlogan());

            // Both branches set the icon and the background, so a recycled row never keeps another
            // position's highlight. Example: with SecilenRadyoIndex 2 and YayinDurumu true, row 2
            // gets musicpause on the light background, while rows 0, 1 and 3 get musicplay on the
            // purple one.
            if(position == Parametreler.SecilenRadyoIndex){
                if(Parametreler.YayinDurumu){
                    holder.playPauseImage.setImageResource(R.drawable.musicpause);
                }else{
                    holder.playPauseImage.setImageResource(R.drawable.musicplay);
                }
                holder.logoImage.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_corner_light_purple));
            }
            else {
                holder.playPauseImage.setImageResource(R.drawable.musicplay);
                holder.logoImage.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_corner_purple));
            }
        }

        // A null station skips all binding, so the recycled row keeps its old logo, texts and
        // icon.
        return view;
    }

    private static class ViewHolder {
        ImageView logoImage;
        ImageView playPauseImage;
        TextView titleLabel;
        TextView sloganLabel;
    }
}
