/*
 * Binds each listing record to one card row; the base adapter calls convert for every visible
 * position, often with a recycled holder. The constructor fixes three values for the adapter's
 * life: the listing type of the screen, an inflater for tag chips, and a mode flag that selects
 * the plain list, the followed-listings view or the published-listings view. convert runs in fixed
 * sections: header strip and images, edit button and type tag, title and chips, price text, area
 * and feature lines, then the delisted styling. Where a later section touches the same view as an
 * earlier one, such as the type tag's background and colour, the later one wins. Nothing is kept
 * between binds except the constructor values and the label array.
 */
package com.fenlatia.ojk_app_android.ui.fragment.house.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.model.HomeListBean;
import com.noober.background.drawable.DrawableCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no per-row state; everything a row shows comes from the DataBean passed to convert, read
 * against the adapter-wide mode and type.
 */
public class NewHouseAdapter extends BaseQuickAdapter<HomeListBean.DataBean, BaseViewHolder> {

    //是否是我关注的数据  （0=否，1=是关注房源，2=是已发布房源）
    private int mIsFollow;
    //房源类型
    private int mType;
    //布局填充器
    private LayoutInflater mInflater;
    //房源类型数组 0=新房 1=二手房 2=租房 3=商铺出售 4=商铺出租 5=企业项目
    private String[] arrtitle = {"新房", "二手房", "租房", "商铺出售", "商铺出租", "企业项目"};

    /**
     * type is compared with each item's realtyType and chooses the footer prompt; -1 gets a prompt
     * to switch listing type. isFollow selects the mode: 1 and 2 get the edit button, and convert
     * also treats 3 as a mode that hides the type tag, avatar and name. The inflater must be
     * usable, because convert inflates one chip per label with it.
     */
    public NewHouseAdapter(List<HomeListBean.DataBean> data, int type, LayoutInflater inflater, int isFollow) {
        // The row layout given here must contain every view id that convert looks up, since each
        // bind fetches them all by id.
        super(R.layout.item_new_house_layout,data);
        this.mType = type;
        this.mInflater = inflater;
        this.mIsFollow = isFollow;
    }

    /**
     * The holder may still carry the previous item's text, visibility and colours, so each section
     * below sets these views again for this item, and the sections run in an order where later
     * ones override earlier ones.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeListBean.DataBean item) {
        // Modes 1 and 2 drop the divider, view count and publish-time strip; every other mode,
        // including 0 and 3, shows the strip and fills it from the item.
        if (mIsFollow == 1 || mIsFollow == 2) {
            helper.setGone(R.id.divider, true);
            helper.setGone(R.id.iv_look, true);
            helper.setGone(R.id.tv_look_num, true);
            helper.setGone(R.id.tv_publish_time, true);
        } else {
            helper.setVisible(R.id.divider, true);
            helper.setVisible(R.id.iv_look, true);
            helper.setVisible(R.id.tv_look_num, true);
            helper.setVisible(R.id.tv_publish_time, true);
            // The view count below is turned into text by string concatenation, so it goes through
            // the CharSequence overload of setText rather than the overload that takes a string
            // resource id.
            helper.setText(R.id.tv_publish_time, item.getPublishDateTxt());
            //更新浏览量
            helper.setText(R.id.tv_look_num, item.getTotalPageviews() + "");
        }

        // The default photo serves both as placeholder and error image, so a failed avatar load
        // still shows a picture. Glide ties each request to its target view, so loading into a
        // recycled view replaces the request made for the item shown there before.
        RequestOptions requestHead = new RequestOptions()
                .placeholder(R.drawable.icon_user_default_photo)
                .error(R.drawable.icon_user_default_photo);
        // The cover request below applies CenterCrop before RoundedCorners, so the 4dp corners are
        // cut from the already cropped bitmap and stay visible at the view's edges.
        Glide.with(getContext())
                .load(item.getPublishAvatar())
                .apply(requestHead)
                .into((CircleImageView) helper.getView(R.id.iv_photo));

        //加载图片
        Glide.with(getContext())
                .load(item.getRealtyImage())
                .placeholder(R.drawable.imgs_error)
                .error(R.drawable.imgs_error)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(PixUtils.dp2px(4))))
                .into((AppCompatImageView) helper.getView(R.id.iv_logo));

        //设置发布人昵称
        if (TextUtils.isEmpty(item.getPublishName())) {
            // Set to empty text rather than skipped, so a reused holder does not keep the previous
            // publisher's name.
            helper.setText(R.id.tv_name, "");
        } else {
            helper.setText(R.id.tv_name, item.getPublishName());
        }

        //展示视频标识
        if (TextUtils.isEmpty(item.getVideo())) {
            // Any non-empty video value shows the marker; the content of the value is not checked.
            helper.getView(R.id.iv_video).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_video).setVisibility(View.VISIBLE);
        }

        //设置底部
        if (item.getBottom() > 0) {
            // bottom is read as 0 for no footer, 2 for the end-of-list banner, and any other
            // positive value for a tappable prompt whose text depends on mType.
            helper.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
            if (item.getBottom() == 2) {
                //设置到底布局
                helper.getView(R.id.tv_bottom).setBackgroundColor(Color.parseColor("#FFFAFCFF"));
                helper.setText(R.id.tv_bottom, "- 到底了 -");
            } else {
                // The background is cleared because a reused holder may still carry the end
                // banner's fill from an earlier row.
                helper.getView(R.id.tv_bottom).setBackground(null);
                if (mType == -1) {
                    helper.setText(R.id.tv_bottom, "切换房屋类型查看更多");
                } else if (mType == 0) {
                    helper.setText(R.id.tv_bottom, "点击查看更多新房 >");
                } else if (mType == 1) {
                    helper.setText(R.id.tv_bottom, "点击查看更多二手房 >");
                } else if (mType == 2) {
                    helper.setText(R.id.tv_bottom, "点击查看更多租房 >");
                } else if (mType == 3) {
                    helper.setText(R.id.tv_bottom, "点击查看更多商铺出售 >");
                } else if (mType == 4) {
                    helper.setText(R.id.tv_bottom, "点击查看更多商铺出租 >");
                } else if (mType == 5) {
                    helper.setText(R.id.tv_bottom, "点击查看更多企业项目 >");
                }
            }
        } else {
            helper.getView(R.id.ll_bottom).setVisibility(View.GONE);
        }

        //来自我的关注显示房源状态
        if (mIsFollow == 1) {
            // Only mode 1 sets the state badge and card background. mIsFollow is only set in the
            // constructor, so within one adapter no row ever switches between these styled and
            // unstyled states.
            if (item.getIsInvalid() == 1) {
                //下架
                helper.getView(R.id.iv_state).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_bg).setBackgroundResource(R.drawable.bg_round_gray_6r);
            } else {
                //上架
                helper.getView(R.id.iv_state).setVisibility(View.GONE);
                //显示背景
                helper.getView(R.id.ll_bg).setBackgroundResource(R.drawable.bg_round_white_6r);
            }
        }

        //来自 我的关注或者已发布 显示编辑按钮,隐藏价格类型
        if (mIsFollow == 1 || mIsFollow == 2 || mIsFollow == 3) {
            // Mode 1 shows the edit button and fills the type tag from leaseType when present.
            // Mode 2 shows the edit button and hides the tag, avatar and name. Mode 3 hides those
            // same three views and never sets the edit button. Every other mode fills the tag from
            // leaseType as mode 1 does.
            if (mIsFollow == 1 || mIsFollow == 2) {
                //显示编辑按钮
                helper.getView(R.id.iv_edit).setVisibility(View.VISIBLE);
                if (mIsFollow == 2) {
                    helper.getView(R.id.tv_type).setVisibility(View.GONE);
                    helper.getView(R.id.iv_photo).setVisibility(View.GONE);
                    helper.getView(R.id.tv_name).setVisibility(View.GONE);
                }else{
                    if (TextUtils.isEmpty(item.getLeaseType())) {
                        helper.getView(R.id.tv_type).setVisibility(View.GONE);
                    } else {
                        helper.setText(R.id.tv_type, item.getLeaseType());
                        helper.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                    }
                }



            } else {
                helper.getView(R.id.tv_type).setVisibility(View.GONE);
                helper.getView(R.id.iv_photo).setVisibility(View.GONE);
                helper.getView(R.id.tv_name).setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(item.getLeaseType())) {
                helper.getView(R.id.tv_type).setVisibility(View.GONE);
            } else {
                helper.setText(R.id.tv_type, item.getLeaseType());
                helper.getView(R.id.tv_type).setVisibility(View.VISIBLE);
            }
        }

        //设置楼盘名字
        if (TextUtils.isEmpty(item.getRealtyTitle())) {
            // Empty titles are written as empty text so the previous item's title does not remain.
            helper.setText(R.id.tv_title, "");
        } else {
            helper.setText(R.id.tv_title, item.getRealtyTitle());
        }

        //设置标签：来源，房源类型，租赁类型，房屋状态，单间
        List<String> arrlabel = new ArrayList<>();
        //来源
        if (!TextUtils.isEmpty(item.getSourceFlagStr())) {
            // Labels are collected in display order: source, listing type, lease type (mode 2
            // only), status, then single room. Empty values are skipped, so every entry in the
            // list becomes one chip.
            arrlabel.add(item.getSourceFlagStr());
        }
        //房源类型
        if (item.getRealtyType() != mType) {
            // The type name is added only when the item's type differs from the screen's type, and
            // getRealtyType() indexes arrtitle directly, so it must lie in 0..5. With mType = -1
            // every item differs and each row gets its type chip; with mType = 1 a type-1 item
            // gets none.
            arrlabel.add(arrtitle[item.getRealtyType()]);
        }
        //租赁类型：整租，分租显示标签
        if (mIsFollow == 2) {
            if (!TextUtils.isEmpty(item.getLeaseType())) {
                // In mode 2 tv_type is hidden above, so the lease type is shown here as a chip
                // instead.
                arrlabel.add(item.getLeaseType());
            }
        }
        //房屋状态
        if (!TextUtils.isEmpty(item.getRealtyStatus())) {
            arrlabel.add(item.getRealtyStatus());
        }
        //单间
        if (!TextUtils.isEmpty(item.getSingleRoom())) {
            arrlabel.add(item.getSingleRoom());
        }

        final LinearLayout linearLayout = helper.getView(R.id.ll_layout);
        // Cleared first because the row is reused; without this, chips from earlier items would
        // pile up in the same layout.
        linearLayout.removeAllViews();
        // Running total in pixels of all chip widths, including chips that end up not being added.
        float ww = 0;
        if (arrlabel.size() > 0) {
            // A fixed-size list view over arrtitle, used only for contains() to tell whether a
            // chip's text is a listing-type name.
            List<String> strings = Arrays.asList(arrtitle);
            for (int i = 0; i < arrlabel.size(); i++) {
                // Inflated with no parent, so the chip's root layout attributes are not applied
                // and addView later gives it default LinearLayout parameters.
                View view = mInflater.inflate(R.layout.item_new_house_type, null);
                TextView textView = view.findViewById(R.id.tv_title);
                textView.setText(arrlabel.get(i));
                int backgColor;
                // When the listing is down (isUp 0), every chip gets the disabled palette whatever
                // its text. Otherwise the colour is picked by exact text match: the certified
                // label, the on-sale label, any listing-type name, and then a default for all
                // other text.
                if (item.getIsUp() == 0) {
                    //不可用则为灰色
                    backgColor = Color.parseColor("#E0E0E0");
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    //可用则正常颜色
                    if (arrlabel.get(i).equals("认证房源")) {
                        backgColor = Color.parseColor("#FFFF9400");
                        textView.setTextColor(Color.parseColor("#ffffff"));
                    } else if (arrlabel.get(i).equals("在售")) {
                        backgColor = Color.parseColor("#0DFF2121");
                        textView.setTextColor(Color.parseColor("#FFFF2121"));
                    } else if (strings.contains(arrlabel.get(i))) {
                        //房源类型
                        backgColor = Color.parseColor("#FFECF2FF");
                        textView.setTextColor(Color.parseColor("#FF3577FF"));
                    } else {
                        backgColor = Color.parseColor("#F6F6F6");
                        textView.setTextColor(Color.parseColor("#666666"));
                    }
                }
                //租赁类型   判断是否是整租或者分租
                if (mIsFollow == 2 && !TextUtils.isEmpty(item.getLeaseType()) && arrlabel.get(i).equals(item.getLeaseType())) {
                    if (item.getIsUp() == 0) {
                        textView.setBackground(new DrawableCreator.Builder().setCornersRadius(PixUtils.dp2px(2))
                                .setSolidColor(Color.parseColor("#E0E0E0")).build());
                        textView.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        textView.setBackgroundResource(R.drawable.bg_line_yellow_2r);
                        textView.setTextColor(Color.parseColor("#FFFC4429"));
                    }
                } else {
                    textView.setBackground(new DrawableCreator.Builder().setCornersRadius(PixUtils.dp2px(2))
                            .setSolidColor(backgColor).build());
                }

                // The width is measured with the TextView's Paint rather than read from layout,
                // because the chip has not been measured or laid out yet.
                float textWidth = (textView.getPaint().measureText(textView.getText().toString()));

                // ll_layout  布局宽度
                int textLayoutWidth = PixUtils.getScreenWidth() - PixUtils.dp2px(80 + 80);
                // Each chip counts its text width plus a fixed 12dp. For example, on a 1080px
                // screen at 3px per dp the space is 1080 − 480 = 600px; chips of 150px text cost
                // 186px each, so three (558) fit and a fourth (744) does not.
                ww = ww + textWidth + PixUtils.dp2px(12);
                //测试使用通过 标签宽度 判断 转圈宽度 是否够用
                Log.d("tv_w", "---->" + "linearLayout宽度" + textLayoutWidth);
                Log.d("tv_w", "---->" + "tv宽度" + textView.getText().toString() + textWidth + " -->" + PixUtils.dp2px(12));
                Log.d("tv_w", "---->" + "标签总宽度" + ww);
                //剩余宽度 = textLayout宽度 -  标签宽度
                //当剩余宽度大于0时添加标签
                if ((textLayoutWidth - ww) > 0) {
                    // A chip is added only while the running total stays below the available
                    // width. Because ww also grows for skipped chips and never shrinks, once one
                    // chip is dropped every later chip is dropped too, even a shorter one.
                    linearLayout.addView(view);
                }

            }

        }

        String unit;
        String unit2;
        // A unit value of 0 selects one currency pair and every other value selects the second.
        // unit is appended to per-square-metre and monthly figures, and unit2 to totals taken from
        // totalPriceRange.
        if (item.getUnit() == 0) {
            unit = "元";
            unit2 = "万元";
        } else {
            unit = "欧";
            unit2 = "万欧";
        }


        // Types 0 and 1 show the total from totalPriceRange with unit2 and the unit price from
        // avgPrice. For example, range "120-150", avg "25000" and unit 0 give "120-150万元" and
        // "25000元/㎡". When the total is missing or 面议, the total shows 面议 and a unit price that is
        // also 面议 is hidden rather than repeated.
        if (item.getRealtyType() == 0 || item.getRealtyType() == 1) {
            //新房二手房
            if (TextUtils.isEmpty(item.getTotalPriceRange()) || item.getTotalPriceRange().equals("面议")) {
                helper.setText(R.id.tv_total_price, "面议");
                //单价为空或面议时隐藏单价
                if (TextUtils.isEmpty(item.getAvgPrice()) || item.getAvgPrice().equals("面议")) {
                    helper.setText(R.id.tv_price, "");
                } else {
                    helper.setText(R.id.tv_price, item.getAvgPrice() + unit + "/㎡");
                }
            } else {
                helper.setText(R.id.tv_total_price, item.getTotalPriceRange() + unit2);

                if (TextUtils.isEmpty(item.getAvgPrice())) {
                    helper.setText(R.id.tv_price, "");
                } else {
                    if (item.getAvgPrice().equals("面议")) {
                        helper.setText(R.id.tv_price, "面议");
                    } else {
                        helper.setText(R.id.tv_price, item.getAvgPrice() + unit + "/㎡");
                    }
                }
            }
        } else if (item.getRealtyType() == 2) {
            // Type 2 (rent) uses only the large price field, filled from avgPrice as a monthly
            // figure.
            helper.setText(R.id.tv_price, "");
            if (TextUtils.isEmpty(item.getAvgPrice()) || item.getAvgPrice().equals("面议")) {
                helper.setText(R.id.tv_total_price, "面议");
            } else {
                helper.setText(R.id.tv_total_price, item.getAvgPrice() + unit + "/月");
            }
        } else if (item.getRealtyType() == 3) {
            //商铺出售
            if (TextUtils.isEmpty(item.getTotalPriceRange()) || item.getTotalPriceRange().equals("面议")) {
                // For type 3, a missing or negotiable total also clears the unit price, even when
                // avgPrice is set.
                helper.setText(R.id.tv_price, "");
                helper.setText(R.id.tv_total_price, "面议");
            } else {
                helper.setText(R.id.tv_total_price, item.getTotalPriceRange() + unit2);
                if (TextUtils.isEmpty(item.getAvgPrice())) {
                    helper.setText(R.id.tv_price, "");
                } else {
                    helper.setText(R.id.tv_price, item.getAvgPrice() + unit + "/㎡");
                }
            }

        } else if (item.getRealtyType() == 4) {
            //商铺出租
            if (TextUtils.isEmpty(item.getTotalPriceRange())) {
                // Type 4 uses the two fields the other way round: tv_price takes the range with
                // unit2, and tv_total_price takes avgPrice as the monthly rent. An empty value
                // clears its field instead of showing 面议.
                helper.setText(R.id.tv_price, "");
            } else {
                if (item.getTotalPriceRange().equals("面议")) {
                    helper.setText(R.id.tv_price, "面议");
                } else {
                    helper.setText(R.id.tv_price, item.getTotalPriceRange() + unit2);
                }
            }
            if (TextUtils.isEmpty(item.getAvgPrice())) {
                helper.setText(R.id.tv_total_price, "");
            } else {
                if (item.getAvgPrice().equals("面议")) {
                    helper.setText(R.id.tv_total_price, "面议");
                } else {
                    //商铺出租  avg为月租金
                    helper.setText(R.id.tv_total_price, item.getAvgPrice() + unit + "/月");
                }
            }
        } else if (item.getRealtyType() == 5) {
            //企业项目总价
            helper.setText(R.id.tv_price, "");
            // Type 5 shows only a total, with 面议 standing in for a missing value.
            if (TextUtils.isEmpty(item.getTotalPriceRange()) || item.getTotalPriceRange().equals("面议")) {
                helper.setText(R.id.tv_total_price, "面议");
            } else {
                helper.setText(R.id.tv_total_price, item.getTotalPriceRange() + unit2);
            }
        }


        // For type 0 the area line joins city, district and floor space; city "C", area "A" and
        // floor "F" give "C·A | F". If both city and area are empty the line is hidden, so floor
        // space alone never shows for this type.
        if (item.getRealtyType() == 0) {
            //新房
            //整体邮编             市区 或者 业主性质
            if (TextUtils.isEmpty(item.getCityName()) && TextUtils.isEmpty(item.getAreaName())) {
                helper.getView(R.id.tv_area).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_area).setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(item.getCityName())) {
                    sb.append(item.getCityName());
                } else {
                    sb.append("");
                }
                if (!TextUtils.isEmpty(item.getAreaName())) {
                    if (TextUtils.isEmpty(item.getCityName())) {
                        sb.append(item.getAreaName());
                    } else {
                        sb.append("·" + item.getAreaName());
                    }
                } else {
                    sb.append("");
                }
                if (!TextUtils.isEmpty(item.getFloorSpace())) {
                    if (TextUtils.isEmpty(item.getCityName()) && TextUtils.isEmpty(item.getAreaName())) {
                        sb.append(item.getFloorSpace());
                    } else {
                        sb.append(" | " + item.getFloorSpace());
                    }
                } else {
                    sb.append("");
                }
                //整体区域赋值
                helper.setText(R.id.tv_area, sb.toString());
            }


            //整体户型
            if (TextUtils.isEmpty(item.getHouseType())) {
                // The house type line is hidden when empty, so a reused row does not show stale
                // text.
                helper.getView(R.id.tv_hx).setVisibility(View.GONE);
            } else {
                helper.setText(R.id.tv_hx, item.getHouseType());
                helper.getView(R.id.tv_hx).setVisibility(View.VISIBLE);
            }
        } else if (item.getRealtyType() == 1 || item.getRealtyType() == 2) {
            //二手房 租房
            //整体邮编             市区 或者 业主性质
            if (TextUtils.isEmpty(item.getCityName()) && TextUtils.isEmpty(item.getAreaName())) {
                // Types 1 and 2 keep only city and district on the area line. Floor space moves to
                // tv_hx together with the house type: "F" and "H" give "F | H", and a single value
                // is shown without the separator.
                helper.getView(R.id.tv_area).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_area).setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(item.getCityName())) {
                    sb.append(item.getCityName());
                } else {
                    sb.append("");
                }
                if (!TextUtils.isEmpty(item.getAreaName())) {
                    if (TextUtils.isEmpty(item.getCityName())) {
                        sb.append(item.getAreaName());
                    } else {
                        sb.append("·" + item.getAreaName());
                    }
                } else {
                    sb.append("");
                }

                //整体区域赋值
                helper.setText(R.id.tv_area, sb.toString());
            }


            //面积 | 户型
            if (TextUtils.isEmpty(item.getFloorSpace()) && TextUtils.isEmpty(item.getHouseType())) {
                helper.getView(R.id.tv_hx).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_hx).setVisibility(View.VISIBLE);
                StringBuffer s = new StringBuffer();
                if (TextUtils.isEmpty(item.getFloorSpace())) {
                    s.append("");
                } else {
                    s.append(item.getFloorSpace());
                }
                if (TextUtils.isEmpty(item.getHouseType())) {
                    s.append("");
                } else {
                    if (TextUtils.isEmpty(item.getFloorSpace())) {
                        s.append(item.getHouseType());
                    } else {
                        s.append(" | " + item.getHouseType());
                    }
                }
                //设置户型  可能为空
                helper.setText(R.id.tv_hx, s.toString());

            }

        } else if (item.getRealtyType() == 3) {
            //商铺出售
            //隐藏户型或租赁类型（无特色标签）
            helper.getView(R.id.tv_hx).setVisibility(View.GONE);
            //整体邮编             市区 或者 业主性质
            if (TextUtils.isEmpty(item.getCityName()) && TextUtils.isEmpty(item.getAreaName()) && TextUtils.isEmpty(item.getFloorSpace())) {
                // Unlike type 0, floor space alone keeps the area line visible for type 3; with
                // only floor "F" the text is "F". tv_hx is always hidden for this type.
                helper.getView(R.id.tv_area).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_area).setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(item.getCityName())) {
                    sb.append(item.getCityName());
                } else {
                    sb.append("");
                }
                if (!TextUtils.isEmpty(item.getAreaName())) {
                    if (!TextUtils.isEmpty(item.getCityName())) {
                        sb.append("·" + item.getAreaName());
                    } else {
                        sb.append(item.getAreaName());
                    }
                } else {
                    sb.append("");
                }
                if (!TextUtils.isEmpty(item.getFloorSpace())) {
                    if (TextUtils.isEmpty(item.getCityName()) && TextUtils.isEmpty(item.getAreaName())) {
                        sb.append(item.getFloorSpace());
                    } else {
                        sb.append(" | " + item.getFloorSpace());
                    }
                } else {
                    sb.append("");
                }
                //整体区域赋值
                helper.setText(R.id.tv_area, sb.toString());
            }


        } else if (item.getRealtyType() == 4) {
            //商铺出租
            if (TextUtils.isEmpty(item.getCityName()) && TextUtils.isEmpty(item.getAreaName()) && TextUtils.isEmpty(item.getFloorSpace()) && TextUtils.isEmpty(item.getAgeLimit())) {
                // Type 4 adds the age limit with a 年 suffix, using a separator only when something
                // precedes it. City "C", floor "F" and age "5" give "C | F | 5年"; age alone gives
                // "5年".
                helper.getView(R.id.tv_area).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_area).setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(item.getCityName())) {
                    sb.append(item.getCityName());
                } else {
                    sb.append("");
                }
                if (!TextUtils.isEmpty(item.getAreaName())) {
                    if (!TextUtils.isEmpty(item.getCityName())) {
                        sb.append("·" + item.getAreaName());
                    } else {
                        sb.append(item.getAreaName());
                    }
                } else {
                    sb.append("");
                }
                if (!TextUtils.isEmpty(item.getFloorSpace())) {
                    if (TextUtils.isEmpty(item.getCityName()) && TextUtils.isEmpty(item.getAreaName())) {
                        sb.append(item.getFloorSpace());
                    } else {
                        sb.append(" | " + item.getFloorSpace());
                    }
                } else {
                    sb.append("");
                }
                if (TextUtils.isEmpty(item.getCityName()) && TextUtils.isEmpty(item.getAreaName()) && TextUtils.isEmpty(item.getFloorSpace())) {
                    if (!TextUtils.isEmpty(item.getAgeLimit())) {
                        sb.append(item.getAgeLimit() + "年");
                    }
                } else {
                    if (!TextUtils.isEmpty(item.getAgeLimit())) {
                        sb.append(" | " + item.getAgeLimit() + "年");
                    }
                }
                //设置行政区 面积 租赁年限  文字
                helper.setText(R.id.tv_area, sb.toString());
            }
            //设置户型  可能为空（有特色标签）
            if (TextUtils.isEmpty(item.getRealtyBizScope())) {
                // The business scope is stored as ;-separated items, and replace converts every
                // separator, so "a;b;c" shows as "a | b | c".
                helper.getView(R.id.tv_hx).setVisibility(View.GONE);
            } else {
                if (item.getRealtyBizScope().contains(";")) {
                    helper.setText(R.id.tv_hx, item.getRealtyBizScope().replace(";", " | "));
                } else {
                    helper.setText(R.id.tv_hx, item.getRealtyBizScope());
                }
                helper.getView(R.id.tv_hx).setVisibility(View.VISIBLE);
            }


        } else if (item.getRealtyType() == 5) {
            //企业项目      面积 年限   经营范围
            StringBuffer s = new StringBuffer();
            // The separator is used only when both values exist. With exactly one, it is written
            // alone: floor "F" gives "F" and age "5" gives "5年".
            if (!TextUtils.isEmpty(item.getFloorSpace()) && !TextUtils.isEmpty(item.getAgeLimit())) {
                s.append(item.getFloorSpace()).append(" | " + item.getAgeLimit() + "年");
                helper.setText(R.id.tv_area, s.toString());
            } else {
                //设置面积  可能为空
                if (!TextUtils.isEmpty(item.getFloorSpace())) {
                    s.append(item.getFloorSpace());
                }
                //设置年限 文字   可能为空
                if (!TextUtils.isEmpty(item.getAgeLimit())) {
                    s.append(item.getAgeLimit() + "年");
                }
                helper.setText(R.id.tv_area, s.toString());
            }

            // Visibility is decided after the text is set; with neither value the empty text is
            // written and then the view is hidden.
            if (TextUtils.isEmpty(item.getFloorSpace()) && TextUtils.isEmpty(item.getAgeLimit())) {
                helper.getView(R.id.tv_area).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_area).setVisibility(View.VISIBLE);
            }

            //设置户型  可能为空
            if (TextUtils.isEmpty(item.getRealtyBizScope())) {
                helper.getView(R.id.tv_hx).setVisibility(View.GONE);
            } else {
                //存在;则分割
                if (item.getRealtyBizScope().contains(";")) {
                    helper.setText(R.id.tv_hx, item.getRealtyBizScope().replace(";", " | "));
                } else {
                    helper.setText(R.id.tv_hx, item.getRealtyBizScope());
                }
                helper.getView(R.id.tv_hx).setVisibility(View.VISIBLE);
            }

        }


        //房源已下架
        if (item.getIsUp() == 0) {
            // This section runs last, so it overrides the text colours, and for tv_type the
            // background, set earlier in convert. It does so in every mode, including modes where
            // tv_type is hidden.
            helper.setTextColor(R.id.tv_title, Color.parseColor("#E0E0E0"));
            helper.setTextColor(R.id.tv_area, Color.parseColor("#E0E0E0"));
            helper.setTextColor(R.id.tv_total_price, Color.parseColor("#E0E0E0"));
            helper.setTextColor(R.id.tv_price, Color.parseColor("#E0E0E0"));
            helper.setTextColor(R.id.tv_hx, Color.parseColor("#E0E0E0"));

            helper.setVisible(R.id.bg_logo, true);
            helper.setVisible(R.id.iv_remove, true);

            Drawable drawable = new DrawableCreator.Builder().setCornersRadius(PixUtils.dp2px(2))
                    .setSolidColor(Color.parseColor("#E0E0E0")).build();
            // Cast to AppCompatTextView, so the layout's tv_type must be that class or a subclass.
            AppCompatTextView tv_type = helper.getView(R.id.tv_type);
            tv_type.setBackground(drawable);
            tv_type.setTextColor(Color.parseColor("#ffffff"));

        } else {
            helper.setTextColor(R.id.tv_title, Color.parseColor("#292933"));
            helper.setTextColor(R.id.tv_area, Color.parseColor("#676773"));
            helper.setTextColor(R.id.tv_hx, Color.parseColor("#676773"));
            helper.setTextColor(R.id.tv_total_price, Color.parseColor("#FF2121"));
            helper.setTextColor(R.id.tv_price, Color.parseColor("#999999"));

            // setGone hides the delisted overlay and badge that a reused row may still show from a
            // listing that was down.
            helper.setGone(R.id.bg_logo, true);
            helper.setGone(R.id.iv_remove, true);

            // A listing that is up gets an outlined type tag, its text in the layout's colour.
            Drawable drawable = new DrawableCreator.Builder().setCornersRadius(PixUtils.dp2px(2))
                    .setStrokeColor(Color.parseColor("#FF4B00"))
                    .setStrokeWidth(1)
                    .build();
            helper.getView(R.id.tv_type).setBackground(drawable);
            // The tag's text colour is set here explicitly, replacing whatever colour an earlier
            // bind or the layout gave tv_type.
            helper.setTextColor(R.id.tv_type, Color.parseColor("#FFFF4B00"));

        }


    }

}
