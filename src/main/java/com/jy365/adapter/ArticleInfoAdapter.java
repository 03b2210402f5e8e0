/*
 * Binds ArticleInfo items to rows that show title, author and a reformatted date. Row views are
 * reused through a HolderView kept in the view's tag. A tap on a row opens WebPageActivity with
 * the article content as the "url" extra. The caller's list is kept by reference, so its changes
 * show after notifyDataSetChanged.
 */
package com.jy365.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy365.acitivity.WebPageActivity;
import com.jy365.bean.ArticleInfo;
import com.jy365.hunan.R;
import com.jy365.tools.DateHelper;

import java.io.Serializable;
import java.util.List;

public class ArticleInfoAdapter extends BaseAdapter {
  private List<ArticleInfo> mArticleInfoList;
  private Context mContext;

  /**
   * A null list fails at the first getCount.
   */
  public ArticleInfoAdapter(List<ArticleInfo> pList, Context pContext) {
    mArticleInfoList = pList;
    mContext = pContext;
  }

  @Override
  public int getCount() {
    return mArticleInfoList.size();
  }

  @Override
  public Object getItem(int position) {
    return mArticleInfoList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Declared final so the click listener below captures this position's article.
    final ArticleInfo lArticleInfo = mArticleInfoList.get(position);// 专题的全部信息
    HolderView lHolderView;
    if (convertView == null) {
      // Inflated with a null parent, so layout params on the row's root are not applied.
      convertView = LayoutInflater.from(mContext).inflate(R.layout.articleinfoadapter,
          null);
      lHolderView = new HolderView();
      lHolderView.setTitleTv((TextView) convertView.findViewById(R.id.title_tv));
      lHolderView.setPlaceTv((TextView) convertView.findViewById(R.id.place_tv));
      lHolderView.setTimeTv((TextView) convertView.findViewById(R.id.time_tv));
      lHolderView.setLayout((RelativeLayout) convertView.findViewById(R.id.layout));
      convertView.setTag(lHolderView);
    } else {
      lHolderView = (HolderView) convertView.getTag();
    }
    // Set again on every bind, so a recycled row opens the article now at its position.
    lHolderView.getLayout().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent lIntent = new Intent(mContext, WebPageActivity.class);
        System.out.println(lArticleInfo.getArticleContent());
        lIntent.putExtra("url", lArticleInfo.getArticleContent());
        mContext.startActivity(lIntent);
      }
    });
    // A null entry leaves the recycled row's old text in place.
    if (lArticleInfo != null) {
      lHolderView.getTitleTv().setText(lArticleInfo.getArticletitle());
      lHolderView.getPlaceTv().setText("作者:" + lArticleInfo.getArticleAuthor());
      // A date in yyyy-MM-dd HH:mm:ss form has its dashes changed to slashes to match the parse
      // pattern given to DateHelper, and is shown in yyyy.MM.dd form.
      String time = DateHelper.getDateText(lArticleInfo.getArticlecreatedate()
          .replace("-", "/"), "yyyy/MM/dd HH:mm:ss", "yyyy.MM.dd");
      lHolderView.getTimeTv().setText("时间:" + time);
    }

    return convertView;
  }

  /**
   * Holds the four views of one row so that findViewById runs only when a row is first inflated.
   */
  class HolderView  implements Serializable{
    private static final long serialVersionUID = 8202294968497901240L;
    private RelativeLayout layout;
    private TextView titleTv;
    private TextView placeTv;
    private TextView timeTv;

    public RelativeLayout getLayout() {
      return layout;
    }

    public void setLayout(RelativeLayout layout) {
      this.layout = layout;
    }

    public TextView getTitleTv() {
      return titleTv;
    }

    public void setTitleTv(TextView titleTv) {
      this.titleTv = titleTv;
    }

    public TextView getPlaceTv() {
      return placeTv;
    }

    public void setPlaceTv(TextView placeTv) {
      this.placeTv = placeTv;
    }

    public TextView getTimeTv() {
      return timeTv;
    }

    public void setTimeTv(TextView timeTv) {
      this.timeTv = timeTv;
    }
  }
}
