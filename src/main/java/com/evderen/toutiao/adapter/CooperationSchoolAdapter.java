/*
 * ListView adapter for cooperation school entries. Each row shows the school's image, name and
 * count. A click on the row's main layout is forwarded with the row position to the public
 * itemClickListener, if one is set. Row views are inflated once, and their child views are cached
 * in a ViewHolder kept in the view tag.
 */
package com.evderen.toutiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.listener.NetResponseListener;
import com.evderen.toutiao.result.CooperationSchoolListResult;

import java.util.List;

public final class CooperationSchoolAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    public List<CooperationSchoolListResult.CooperationSchoolListBean> schools;

    public CooperationSchoolAdapter(Context context,
                                    List<CooperationSchoolListResult.CooperationSchoolListBean> schools) {
        this.context = context;
        this.schools = schools;
        // The context passed in must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public final int getCount() {
        return schools.size();
    }

    @Override
    public final Object getItem(int position) {
        return schools.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cooperation_school, null);
            holder = new ViewHolder();
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_main);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_school);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_OrganName);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CooperationSchoolListResult.CooperationSchoolListBean school = schools.get(position);
        holder.nameView.setText(school.name);
        holder.countView.setText(school.count);
        // ImageLoader2 is initialised with this adapter's context on every bind, before
        // displayImage is called for the row.
        ImageLoader2.init(context);
        ImageLoader2.displayImage(school.img, holder.imageView);
        // A new listener is attached on each bind, so a recycled row always reports its current
        // position rather than the one it was first built for.
        holder.rootLayout.setOnClickListener(new CooperationSchoolClickListener(this, position));
        return convertView;
    }

    /**
     * Set by the host to receive row clicks; while it is null, clicks are ignored.
     */
    public NetResponseListener itemClickListener;

    final class ViewHolder {
        LinearLayout rootLayout;
        ImageView imageView;
        TextView nameView;
        TextView countView;
    }
}
