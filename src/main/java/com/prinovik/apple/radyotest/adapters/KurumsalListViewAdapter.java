/*
 * Adapter that shows each Kurumsal title in a list_view_kurumsal row. Recycled rows are reused
 * through a ViewHolder kept in the view's tag. Count and items come straight from the caller's
 * list, so changes to that list appear once the adapter is notified.
 */
package com.prinovik.apple.radyotest.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prinovik.apple.radyotest.R;
import com.prinovik.apple.radyotest.models.Kurumsal;

import java.util.ArrayList;

public class KurumsalListViewAdapter extends ArrayAdapter<Kurumsal> {

    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<Kurumsal> kurumsal;
    /**
     * Reassigned on every getView call; it is meaningful only within the call that set it.
     */
    private ViewHolder holder;

    public KurumsalListViewAdapter(Context context, ArrayList<Kurumsal> data) {
        super(context, 0, data);
        this.context = context;
        this.kurumsal = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return kurumsal.size();
    }

    @Override
    public Kurumsal getItem(int position) {
        return kurumsal.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the entry's hashCode, not from its position.
        return kurumsal.get(position).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // No recycled row: inflate one and cache its TextView. Otherwise the holder from the tag
        // saves another findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.list_view_kurumsal, null);
            holder = new ViewHolder();
            holder.TvBaslik = view.findViewById(R.id.TvBaslik);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        Kurumsal kurumsalItem = kurumsal.get(position);

        // A null entry leaves the recycled row showing its previous title.
        if(kurumsalItem != null){
            holder.TvBaslik.setText(kurumsalItem.getBaslik());
        }
        return view;

    }

    private static class ViewHolder {
        TextView TvBaslik;

    }

}
