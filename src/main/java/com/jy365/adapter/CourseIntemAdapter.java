/*
 * Lists course rows of two kinds. A title row holds up to two ChannelInfo channels, and any other
 * row holds up to two MyClassListInfo courses, each shown with a name and an image. getView reuses
 * views through ViewHolder, wires the click handlers in onclick, then fills the row with
 * setTitleItem or setItem depending on isTitle. Channel clicks open VideoListActivity, the title
 * header opens CourseListActivity, and course clicks go through toPlay. Course images load through
 * the AsyncBitmapLoader that setData creates.
 */
package com.jy365.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy365.acitivity.CourseListActivity;
import com.jy365.acitivity.HtmlWebPageActivity;
import com.jy365.acitivity.PlayVideoActivity;
import com.jy365.acitivity.VideoListActivity;
import com.jy365.application.MyApplication;
import com.jy365.bean.ChannelInfo;
import com.jy365.bean.CourseItemBean;
import com.jy365.bean.MyClassListInfo;
import com.jy365.hunan.R;
import com.jy365.tools.AsyncBitmapLoader;

import java.util.ArrayList;

public class CourseIntemAdapter extends BaseAdapter {

    /**
     * Created only in setData. data stays empty until then, so no row reaches setItem before the
     * loader exists.
     */
    public AsyncBitmapLoader asyncBitmapLoader;
    public Context context;
    /**
     * The adapter's own list; setData copies items into it rather than keeping the caller's list.
     */
    public ArrayList<CourseItemBean> data = new ArrayList<CourseItemBean>();

    public CourseIntemAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Replaces the loader, swaps in a copy of mydata and redraws; a null mydata throws
     * NullPointerException in addAll.
     */
    public void setData(ArrayList<CourseItemBean> mydata) {
        asyncBitmapLoader = new AsyncBitmapLoader();
        data.clear();

        data.addAll(mydata);

        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CourseItemBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        CourseItemBean object = data.get(position);
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the row twice.
            convertView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.course_item_adapter,
                    parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.name1 = (TextView) convertView.findViewById(R.id.name1);
            holder.name2 = (TextView) convertView.findViewById(R.id.name2);
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            holder.parent = (LinearLayout ) convertView.findViewById(R.id.parent);
            holder.linear2=(LinearLayout )convertView.findViewById(R.id.linear2);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every bind, replacing those left from a recycled row.
        onclick(holder,  object);
        
        
        if (object.isTitle()) {
            setTitleItem(object, position, holder, convertView);
        } else {
            setItem(object, position, holder, convertView);
        }
        return convertView;
    }
    public void onclick(ViewHolder holder, final CourseItemBean object){
        
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               // The header of a title row opens CourseListActivity with no extras. Any other row
               // opens VideoListActivity with the title filtered through getStr.
               if ( object.isTitle()) {
                   Intent intent0=new Intent(context,CourseListActivity.class);
                   context.startActivity(intent0);
            } else {
                Intent intent=new Intent(context,VideoListActivity.class);
                intent.putExtra("Channel_name", getStr(object.getTitle()));
                context.startActivity(intent);
            }
            }
        });
        holder.image1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if ( object.isTitle()) {
                    
                    Intent intent=new Intent(context,VideoListActivity.class);
                    // On a title row, image1 opens channel 0 of getList, and image2 below opens
                    // channel 1.
                    intent.putExtra("Channel_name", ((ChannelInfo) object.getList().get(0)).getChannel_name());
                    context.startActivity(intent);
             } else {
                 /**
                  * 跳转到播放界面
                  */  if(object.getVideoList()!=null){
                      // On a course row, image1 plays entry 0 of getVideoList, and image2 below
                      // plays entry 1; nothing happens when that list is null.
                      toPlay((MyClassListInfo) object.getVideoList().get(0));
                         
                  }
            }
            }
        });
        holder.image2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if ( object.isTitle()) {
                    
                    Intent intent=new Intent(context,VideoListActivity.class);
                    intent.putExtra("Channel_name", ((ChannelInfo) object.getList().get(1)).getChannel_name());
                    context.startActivity(intent);
             } else {
                 /**
                  * 跳转到播放界面
                  */

                 if(object.getVideoList()!=null){
                     toPlay((MyClassListInfo) object.getVideoList().get(1));
                         
                  }
             }
            }
        });
        
    }
    public void toPlay(MyClassListInfo info ){
        Intent intent;
        /* 如果视频类型是通过时长计算通过 */
        if (info.getCourseType().equals("bytime")) {
           intent=new Intent(context,HtmlWebPageActivity.class);
            intent.putExtra("url", info.getONLINE_URL());
            intent.putExtra("CourseNumber", info.getCourse_Number());
        } else {
             intent=new Intent(context, PlayVideoActivity.class);
             Bundle bundle = new Bundle();   
             bundle.putSerializable("info", info);
             intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
    /**
     * Uses the fixed study_lc image for both slots. When getList is null, the names and images
     * keep whatever the recycled row showed.
     */
    public void setTitleItem(final CourseItemBean object, int position, ViewHolder holder, View convertView) {
        holder.title.setText(object.getTitle());
        if (object.getList() != null) {
            holder.name1.setText(((ChannelInfo) object.getList().get(0)).getChannel_name());
            holder.image1.setImageResource(R.drawable.study_lc);

        
            // With one channel the second slot turns INVISIBLE, so it keeps its space. An empty
            // list would already have failed at get(0).
            if (object.getList().size() == 1) {
                holder.linear2.setVisibility(View.INVISIBLE);
        } else {
            holder.linear2.setVisibility(View.VISIBLE);
            holder.name2.setText(((ChannelInfo) object.getList().get(1)).getChannel_name());
            holder.image2.setImageResource(R.drawable.study_lc);
        }
        }
        

    }

    public void setItem(CourseItemBean object, int position, ViewHolder holder, View convertView) {

        holder.title.setText(object.getTitle());
        if (object.getVideoList() != null) {
            holder.name1.setText(((MyClassListInfo) object.getVideoList().get(0)).getCourse_Name());
            String imageURL1 = ((MyClassListInfo) object.getVideoList().get(0)).getCourse_img();
            Log.e("imageUrl1", "------>" + ((MyClassListInfo) object.getVideoList().get(0)).getCourse_img());
            // A null return shows the loading drawable for now. The callback later sets the image
            // only when its bitmap is non-null.
            Bitmap bitmap1 = asyncBitmapLoader.loadBitmap(holder.image1, imageURL1, new AsyncBitmapLoader.ImageCallBack() {

                @Override
                public void imageLoad(ImageView imageView, Bitmap bitmap) {
                    if (bitmap != null) {
                        Log.e("imageUrl1", "------>bitmap not null");
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
            if (bitmap1 == null) {
                holder.image1.setImageResource(R.drawable.loading);
            } else {
                holder.image1.setImageBitmap(bitmap1);
            }

            // The same one-or-two rule as title rows: one course hides the second slot, more than
            // one fills it from entry 1.
            if (object.getVideoList().size() == 1) {
                holder.linear2.setVisibility(View.INVISIBLE);
            } else {
                holder.linear2.setVisibility(View.VISIBLE);
                holder.name2.setText(((MyClassListInfo) object.getVideoList().get(1)).getCourse_Name());
                String imageURL2 = ((MyClassListInfo) object.getVideoList().get(1)).getCourse_img();
                Bitmap bitmap2 = asyncBitmapLoader.loadBitmap(holder.image2, imageURL2, new AsyncBitmapLoader.ImageCallBack() {

                    @Override
                    public void imageLoad(ImageView imageView, Bitmap bitmap) {
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
                if (bitmap2 == null) {
                    holder.image2.setImageResource(R.drawable.loading);
                } else {
                    holder.image2.setImageBitmap(bitmap2);
                }

            }

        }
    }

    /**
     * Returns the title unchanged when it is one of the five listed channel names, and "" for any
     * other title. For example, "专题课程" stays "专题课程". A null title throws.
     */
    public String getStr(String channel) {
        return channel.equals("最新课程") ? "最新课程"
                : channel.equals("专题课程") ? "专题课程" : channel.equals("省情省策") ? "省情省策"
                        : channel.equals("人文素养") ? "人文素养" : channel.equals("业务知识") ? "业务知识" : "";
    }

    /**
     * Built once per inflated row and kept in its tag.
     */
    private class ViewHolder {
        public ImageView image1;
        public ImageView image2;
        public TextView title;
        public TextView name1;
        public TextView name2;
        public LinearLayout linearLayout ;
        public LinearLayout linear2;
        public LinearLayout parent;
    }
}
