/*
 * Binds course summaries to either a list row or a grid cell, chosen by isListView. Each shows
 * title, lecturer, date, credit, click count, duration and selection status, plus a course-type
 * icon and a cover image loaded in the background. setData and clearData rebuild the adapter's own
 * list and notify the view, and getView then reads each field from the course at that position.
 * Both layouts share one ViewHolder class whose fields are looked up from different view IDs, and
 * both paths end in setCourseType and an ImageLoader request.
 */
package com.jy365.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.hunan.R;
import com.jy365.tools.AnimateFirstDisplayListener;
import com.jy365.tools.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: VideoListAdapter
 * @Description: 公共视频列表adapter
 */
public class VideoListAdapter extends BaseAdapter {
    /**
     * Owned by the adapter; setData copies the caller's entries into it, so later changes to the
     * caller's list do not reach the view until setData runs again.
     */
    private List<CourseListInfo> mCourseList = new ArrayList<CourseListInfo>();
    /**
     * Passed to every image load so that each image's first display can be animated.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Read only inside getView, so a change through setLayout takes effect the next time rows are
     * bound.
     */
    private boolean isListView =true;// 是list 还是gridView

    /**
     * A null list empties the adapter; the view is notified either way.
     */
    public void setData(List<CourseListInfo> lCourseInfoList) {
        // Clearing first makes this a full replace rather than an append.
        mCourseList.clear();
        if (lCourseInfoList != null) {
            mCourseList.addAll(lCourseInfoList);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mCourseList.clear();
        notifyDataSetChanged();
    }
    public void setLayout(boolean isflag){
        this.isListView=isflag;
    }
    @Override
    public int getCount() {
        return mCourseList.size();
    }

    @Override
    public CourseListInfo getItem(int index) {
        return mCourseList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View v = convertView;
        if(isListView) {
            ViewHolder holder = null;

            // A recycled row carries its ViewHolder in the tag, so the findViewById lookups run
            // only when a row is first inflated.
            if (convertView == null) {
                v = LayoutInflater.from(MyApplication.getContext())
                        .inflate(R.layout.video_item_adapter, parent, false);
                holder = new ViewHolder();

                holder.author = (TextView) v
                        .findViewById(R.id.author);
                holder.title = (TextView) v.findViewById(R.id.title);
                holder.image = (ImageView) v.findViewById(R.id.image);
                holder.videoType = (ImageView) v.findViewById(R.id.videoType);
                holder.date = (TextView) v.findViewById(R.id.date);
                holder.course_score = (TextView) v
                        .findViewById(R.id.course_score);
                holder.time_long = (TextView) v.findViewById(R.id.time_long);
                holder.click_text = (TextView) v.findViewById(R.id.click_text);
                holder.selectIdentifier = (TextView) v
                        .findViewById(R.id.selectIdentifier);
                holder.newflag = (ImageView) v.findViewById(R.id.newflag);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            holder.title.setText(mCourseList.get(index).getCourse_Name());
            holder.author.setText("主讲人: "
                    + mCourseList.get(index).getTeachername());

            holder.time_long.setText("时长: "
                    + mCourseList.get(index).getDuration() + "分钟");
            // Only the part before the first space is shown; for example "A B" shows "A".
            if (mCourseList.get(index).getCourse_CreateDate() != null) {
                holder.date.setText(mCourseList.get(index).getCourse_CreateDate().split(" ")[0]);
            }

            holder.click_text.setText("点击数:"
                    + mCourseList.get(index).getClickCount());
            String str;
            // Credit hours take priority; the course credit is used only when credit_hour is null.
            if (mCourseList.get(index).getCredit_hour() == null) {
                str = mCourseList.get(index).getCourseCredit();
            } else {
                str = mCourseList.get(index).getCredit_hour();
            }
            holder.course_score.setText("学时:" + str);
            SpannableStringBuilder builStudy = new SpannableStringBuilder(
                    "选课状态:" + mCourseList.get(index).getSelectIdentifier());
            // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    Color.parseColor("#60000000"));
            // Span 0 to 5 covers exactly the five characters of "选课状态:", so only the label is
            // drawn in partly transparent black and the status value keeps the view's own color.
            builStudy.setSpan(foregroundColorSpan, 0, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.selectIdentifier.setText(builStudy);
            // Set in both branches because a recycled row may have shown a course with the
            // opposite flag.
            if (mCourseList.get(index).isNewFlag()) {
                holder.newflag.setVisibility(View.VISIBLE);
            } else {
                holder.newflag.setVisibility(View.GONE);
            }
            setCourseType(mCourseList.get(index), holder.videoType);
            // Loads the cover from its URL in the background and places it in this row's image
            // view, using the same options and listener as the grid layout.
            imageLoader.displayImage(mCourseList.get(index).getCourse_img(),
                    holder.image, ImageLoaderOptions.normal_options,
                    animateFirstListener);
        }else{
            ViewHolder holder = null;

            // Grid branch: the same binding, but from the grid layout's view IDs and without the
            // new-course flag, which stays null in this holder.
            if (v == null) {
                v = LayoutInflater.from(MyApplication.getContext())
                        .inflate(R.layout.gridcourseadapterlayout, parent, false);
                holder = new ViewHolder();

                holder.author = (TextView) v
                        .findViewById(R.id.course_teacher);
                holder.title = (TextView) v.findViewById(R.id.course_title);
                holder.date = (TextView) v.findViewById(R.id.course_time);
                holder.image = (ImageView) v.findViewById(R.id.course_img);
                holder.videoType = (ImageView) v.findViewById(R.id.videoType);
                holder.course_score = (TextView) v
                        .findViewById(R.id.course_score);
                holder.click_text = (TextView) v.findViewById(R.id.course_click);
                holder.time_long = (TextView) v.findViewById(R.id.course_timelong);
                holder.selectIdentifier = (TextView) v
                        .findViewById(R.id.selectIdentifier);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            holder.author.setText("主讲人："
                    + mCourseList.get(index).getTeachername());

           if (mCourseList.get(index).getCourse_CreateDate() != null) {
               holder.date.setText(mCourseList.get(index).getCourse_CreateDate().split(" ")[0]);
           }
           holder.title.setText(mCourseList.get(index).getCourse_Name());
            String str;
            if (mCourseList.get(index).getCredit_hour()  == null) {
                str = mCourseList.get(index).getCourseCredit();
            } else {
                str= mCourseList.get(index).getCredit_hour() ;
            }
            holder.course_score.setText("学时:" + str);
        holder.click_text.setText("点击数: " + mCourseList.get(index).getClickCount());
            holder.time_long.setText("时长："
                    + mCourseList.get(index).getDuration()+"分钟");
            SpannableStringBuilder builStudy = new SpannableStringBuilder(
                    "选课状态:" + mCourseList.get(index).getSelectIdentifier());
            // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    Color.BLACK);
            // Uses the same five-character label span as the list layout, but in solid black.
            builStudy.setSpan(foregroundColorSpan, 0, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.selectIdentifier.setText(builStudy);
            setCourseType(mCourseList.get(index), holder.videoType);
            imageLoader.displayImage(mCourseList.get(index).getCourse_img(),
                    holder.image, ImageLoaderOptions.normal_options,
                    animateFirstListener);
        }
        return v;
    }

    /**
     * One holder type serves both layouts; newflag is looked up only in the list layout.
     */
    private class ViewHolder {
        public TextView title;
        public ImageView image, videoType,newflag;
        public TextView author, date, content, click_text, course_score,
                time_long, selectIdentifier;

    }

    /**
     * 按课程类型（bytime、nstdc、jyzxnews）设置类型图标
     *
     * @param info
     * @param image
     */
    public void setCourseType(CourseListInfo info, ImageView image) {
        // Clearing first means a course whose type matches none of the three below shows no icon,
        // rather than one left from a recycled row.
        image.setImageDrawable(null);
        // Three independent exact, case-sensitive checks; at most one can match, so their order
        // does not matter.
        if (info.getCourseType().equals("bytime")) {
            image.setImageResource(R.drawable.h5_video);
        }
        if (info.getCourseType().equals("nstdc")) {
            image.setImageResource(R.drawable.mp4_video);
        }
        if (info.getCourseType().equals("jyzxnews")) {
            image.setImageResource(R.drawable.jp_video);
        }
    }
}
