/*
 * Backs an expandable list of conference sites. Each group row is one SiteInfo from confContacts,
 * drawn through getView, initComp and initViewSub with name suffixes and state icons, and each
 * group has exactly one child row of action buttons built by getChildView. Row state is worked out
 * on every draw by comparing each site's M and T values with fields set from outside: the local
 * number, the watched and sharing numbers, the local broadcast flag and the floor attendee list.
 * Button clicks turn a row into a TEAttendee through getAttendeeInfoByPos and pass it to the voip
 * object from CommonManager, then changeBg flips the icon and notifyDataSetChanged redraws all
 * rows. closeCallclearAdapter resets that shared state, except the contact list, when a call ends.
 */
package com.huawei.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigSDK;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;

import confctrl.common.TupBool;
import confctrl.object.FloorAttendee;
import confctrl.object.SiteInfo;
import confctrl.object.TEAttendee;

import imssdk.MTNumberContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Works both as a flat adapter (getCount, getItem, getView) and as an expandable one; the group
 * methods delegate to the flat ones, so a group index is the position in confContacts.
 */
public class ConferenceListAdapter extends BaseExpandableListAdapter {
    /**
     * Starts empty so getCount returns 0 before setConfContacts is called; the field must stay
     * non-null because getCount calls size on it.
     */
    private List<SiteInfo> confContacts = new ArrayList<SiteInfo>(0);
    private MTNumberContainer selfMTNumber;
    private String localStr = "";
    private String chairStr = "";
    /**
     * Null until setWatchedSiteInfoMTnum is first called; after that it is never null, because a
     * null argument is replaced by multyMTNumberContainer.
     */
    private MTNumberContainer watchedSiteInfoMTnum = null;
    private MTNumberContainer shareSiteInfoMTnum = null;
    /**
     * One container that initComp overwrites while drawing, with the M value and a T of 0 from
     * each row whose T is 0. When the watched number has been set to this same object, the watched
     * state follows those writes, so it does not stay at a fixed value.
     */
    private MTNumberContainer multyMTNumberContainer = new MTNumberContainer();
    /**
     * When TUP_TRUE, the local row shows the broadcast icon even if its site data does not report
     * auto broadcast.
     */
    private TupBool islocalBroadcast = TupBool.TUP_FALSE;
    /**
     * Matched against each row by M and T in initViewSub; null or empty hides every floor icon.
     */
    private List<FloorAttendee> curFloorAttendeeList = null;
    /**
     * -1 means no group has been recorded; getGroupView updates it only while drawing an expanded
     * group.
     */
    private int curExpandedPos = -1;
    private Context mContext = null;
    private LayoutInflater mInflater;

    /**
     * 会议状态图片
     */
    private Drawable confWatchBtnImgNormal, confWatchBtnImgPressed, confWatchBtnImgDisable,
            confBroadcastBtnImgNormal, confBroadcastBtnImgPressed, confBroadcastBtnImgDisable, confClosemicBtnImgNormal, confClosemicBtnImgPressed,
            confClosemicBtnImgDisable,
            confHangupImgNormal, confHangupImgDisable, confDeleteImgNormal, confDeleteImgDisable, confMicStateOpen, confMicStateClose
            , confCallImg;

    /**
     * Loads the localized suffix strings and every button icon once, so row drawing and click
     * handling reuse the same Drawable objects instead of looking them up on each call.
     */
    public ConferenceListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.localStr = mContext.getString(R.string.local_contacts);
        this.chairStr = mContext.getString(R.string.chairman);

        confWatchBtnImgNormal = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_watch_normal);
        confWatchBtnImgPressed = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_watch_press);
        confWatchBtnImgDisable = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_watch_disable);

        confBroadcastBtnImgNormal = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_broadcast_normal);
        confBroadcastBtnImgPressed = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_broadcast_press);
        confBroadcastBtnImgDisable = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_broadcast_disable);

        confClosemicBtnImgNormal = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_closemic_normal);
        confClosemicBtnImgPressed = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_closemic_press);
        confClosemicBtnImgDisable = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_closemic_disable);

        confHangupImgNormal = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_hangup_normal);
        confHangupImgDisable = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_hangup_normal_disable);

        confDeleteImgNormal = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_delete_normal);
        confDeleteImgDisable = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_delete_normal_disable);

        confMicStateOpen = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_voice);
        confMicStateClose = mContext.getResources().getDrawable(R.drawable.te_mobile_conf_attendee_silent);

        confCallImg = mContext.getResources().getDrawable(R.drawable.e_mobile_conf_attendee_hangup_call);
    }

    public int getCurExpandedPos() {
        return curExpandedPos;
    }

    public void setCurExpandedPos(int curExpandedPos) {
        this.curExpandedPos = curExpandedPos;
    }

    public MTNumberContainer getWatchedSiteInfoMTnum() {
        return watchedSiteInfoMTnum;
    }

    /**
     * A null argument does not clear the watched state; it points the watched number at
     * multyMTNumberContainer, which initComp keeps updating.
     */
    public void setWatchedSiteInfoMTnum(MTNumberContainer watchedSiteInfoMTnum) {
        if (watchedSiteInfoMTnum == null) {
            this.watchedSiteInfoMTnum = multyMTNumberContainer;
        } else {
            this.watchedSiteInfoMTnum = watchedSiteInfoMTnum;
        }
    }

    /**
     * Null hides every share icon; otherwise initComp shows it only on the row whose M and T both
     * equal this number.
     */
    public void setShareSiteInfoMTnum(MTNumberContainer shareSiteInfoMTnum) {
        this.shareSiteInfoMTnum = shareSiteInfoMTnum;
    }

    public TupBool isIslocalBroadcast() {
        return islocalBroadcast;
    }

    public void setIslocalBroadcast(TupBool islocalBroadcast) {
        this.islocalBroadcast = islocalBroadcast;
    }

    public void setCurFloorAttendee(List<FloorAttendee> curFloorAttendeeList) {
        this.curFloorAttendeeList = curFloorAttendeeList;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must trigger a redraw after replacing the
     * list.
     */
    public void setConfContacts(List<SiteInfo> confContacts) {
        this.confContacts = confContacts;
    }

    public void setSelfMTNumber(MTNumberContainer selfMTNumber) {
        this.selfMTNumber = selfMTNumber;
    }

    public int getCount() {
        return confContacts.size();
    }

    /**
     * List.get throws for a position outside the list, so the null checks in getView and the click
     * helpers only catch a null entry stored in the list.
     */
    public SiteInfo getItem(int position) {

        return confContacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A convertView is reused only if its tag is a ConferenceViewHolder; any other view, such as a
     * recycled child action row, is replaced by a fresh inflation.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        SiteInfo siteInfo = getItem(position);
        if (null == siteInfo) {
            LogUI.d("siteInfo is null!!!");
            return convertView;
        }

        ConferenceViewHolder holder;
        boolean isViewInvalid = convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof ConferenceViewHolder);
        //靠convert来realloc视图
        if (isViewInvalid) {
            // Inflating with the parent but attachToRoot false applies the row layout's params
            // while leaving attachment to the list.
            convertView = mInflater.inflate(R.layout.conf_list_item, parent, false);
            holder = new ConferenceViewHolder();
            holder.confType = (ImageView) convertView.findViewById(R.id.conf_type_img);
            holder.name = (TextView) convertView.findViewById(R.id.conf_list_item_name);
            holder.confFloorAttendeeImg = (ImageView) convertView.findViewById(R.id.conf_floor_attendee);
            holder.confBroadcastState = (ImageView) convertView.findViewById(R.id.conf_broadcast_attendee);
            holder.confWatchState = (ImageView) convertView.findViewById(R.id.conf_watch_attendee);
            holder.confMicState = (ImageView) convertView.findViewById(R.id.conf_closemic_attendee);
            holder.shareState = (ImageView) convertView.findViewById(R.id.conf_send_share_attendee);
            convertView.setTag(holder);
        } else {
            holder = (ConferenceViewHolder) convertView.getTag();
        }
        // Every state view is set again on each call, so a recycled row never keeps icons from the
        // site it showed before.
        this.initComp(holder, siteInfo, position);
        return convertView;
    }

    /**
     * Computes the local, watched, broadcast, share and type icons from the site's M and T values
     * and the adapter's shared numbers, then passes the name and local flag to initViewSub.
     */
    private void initComp(ConferenceViewHolder holder, SiteInfo siteInfo, int position) {
        LogUI.i("shareSiteInfoMTnum == null is true?" + (shareSiteInfoMTnum == null));
        String name = siteInfo.getName();
        int m = siteInfo.getM();
        int t = siteInfo.getT();

        // A side effect of drawing: each row with a T of 0 writes its M here, so after a pass over
        // rows (2,0) then (7,0) the container holds (7,0).
        if (0 == t && null != multyMTNumberContainer) {
            multyMTNumberContainer.setmNumber(m);
            multyMTNumberContainer.settNumber(t);
        }

        //判断是否为本地
        boolean isLocal = false;
        // Both M and T must match; with selfMTNumber null, no row counts as local.
        if (null != selfMTNumber && m == selfMTNumber.getmNumber() && t == selfMTNumber.gettNumber()) {
            isLocal = true;
        }

        //判断是否被观看
        boolean isWatched = false;
        if (null != watchedSiteInfoMTnum) {
            isWatched = watchedSiteInfoMTnum.getmNumber() == siteInfo.getM()
                    && watchedSiteInfoMTnum.gettNumber() == siteInfo.getT();
            // A watched value with t == 0 matches only the row with t == 0 and the same m. For
            // example, watched (3, 0) does not mark row (5, 0) as watched.
            if (watchedSiteInfoMTnum.gettNumber() == 0 && siteInfo.getT() == 0
                    && watchedSiteInfoMTnum.getmNumber() == siteInfo.getM()) {
                isWatched = true;
            }
        }

        //广播状态
        if ((siteInfo.getIsPSTN() != 1) && (1 == siteInfo.getIsAutoBroad())) {
            holder.confBroadcastState.setVisibility(View.VISIBLE);
        } else {
            holder.confBroadcastState.setVisibility(View.GONE);
        }
        //观看状态
        if (siteInfo.getIsPSTN() != 1 && isWatched) {
            holder.confWatchState.setVisibility(View.VISIBLE);
        } else {
            holder.confWatchState.setVisibility(View.GONE);
        }

        //共享状态
        if (shareSiteInfoMTnum != null
                && shareSiteInfoMTnum.getmNumber() == siteInfo.getM()
                && shareSiteInfoMTnum.gettNumber() == siteInfo.getT()) {
            LogUI.i("shareState VISIBLE,siteInfo.getM() =" + siteInfo.getM() + ",siteInfo.getT() =" + siteInfo.getT());
            holder.shareState.setVisibility(View.VISIBLE);
        } else {
            LogUI.i("This site is not Sharing!");
            holder.shareState.setVisibility(View.GONE);
        }
        //本地广播状态
        if (TupBool.TUP_TRUE == islocalBroadcast && isLocal) {
            holder.confBroadcastState.setVisibility(View.VISIBLE);
        }
        //hall线类型
        if (0 == siteInfo.getJoinConf() && !mContext.getString(R.string.conference_ctrl_multy).equals(name)) {
            holder.confType.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.te_mobile_conf_attendee_hangup_type));
        } else {
            if (getItem(position).getIsPSTN() == 1) {
                holder.confType.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.te_mobile_conf_attendee_audio_type));
            } else {
                holder.confType.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.te_mobile_conf_attendee_video_type));
            }
        }

        initViewSub(holder, siteInfo, name, isLocal);

        LogUI.i("IsPSTN is :" + getItem(position).getIsPSTN());
    }

    /**
     * Adds the chairman and local suffixes to the name and sets the mic and floor icons; which
     * rows show the mic icon depends on whether this client is chairman according to CallLogic.
     */
    private void initViewSub(ConferenceViewHolder holder, SiteInfo siteInfo, String name, boolean isLocal) {
        //主席状态的判定
        boolean isChairman = 1 == siteInfo.getIsChair() ? true : false;
        // The name is trimmed before suffixes are added; with the strings "Chair" and "Local", a
        // local chairman named "Room A " is shown as "Room A (Chair,Local) ", trailing space
        // included.
        name = name.trim();
        if (isLocal && isChairman) {
            name = name + " (" + chairStr + "," + localStr + ") ";

        } else if (isLocal) {
            name = name + " (" + localStr + ") ";
        } else {
            if (isChairman) {
                name = name + " (" + chairStr + ") ";
            }
        }
        //其他的显示设置
        holder.name.setText(name);
        // 静音状态
        holder.confMicState
                .setBackgroundDrawable(1 == siteInfo.getIsMute() ? confMicStateClose : confMicStateOpen);

        // 判断是否是主席，决定是否能点击麦克风操作条目
        if (CallLogic.getIns().isChairman()) {
            holder.confMicState.setVisibility(0 != siteInfo.getJoinConf() ? View.VISIBLE : View.GONE);
        } else {
            holder.confMicState.setVisibility(isLocal ? View.VISIBLE : View.GONE);
        }
        // 发言权获取状态，是否是主席待定
        if (CallLogic.getIns().isChairman()) {
            // The loop keeps scanning after a match, and any entry matching both M and T shows the
            // floor icon. INVISIBLE rather than GONE keeps the icon's space, so row width stays
            // the same.
            if (null != curFloorAttendeeList && !curFloorAttendeeList.isEmpty()) {
                int floorCount = curFloorAttendeeList.size();
                boolean isContained = false;

                for (int i = 0; i < floorCount; i++) {
                    if ((curFloorAttendeeList.get(i).getM() == siteInfo.getM())
                            && (curFloorAttendeeList.get(i).getT() == siteInfo.getT())) {
                        isContained = true;
                    }
                }
                if (isContained) {
                    holder.confFloorAttendeeImg.setVisibility(View.VISIBLE);
                } else {
                    holder.confFloorAttendeeImg.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.confFloorAttendeeImg.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.confFloorAttendeeImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Kept in the group row's tag so getView can skip findViewById when the row is recycled.
     */
    private static class ConferenceViewHolder {
        private ImageView confType;
        private TextView name;
        private ImageView confMicState;
        private ImageView confBroadcastState;
        private ImageView confWatchState;
        private ImageView confFloorAttendeeImg;
        private ImageView shareState;

        @Override
        public String toString() {
            return "ConferenceViewHolder [confType=" + confType + ", name=" + name + ", confMicState=" + confMicState
                    + ", confBroadcastState=" + confBroadcastState + ", confWatchState=" + confWatchState
                    + ", confFloorAttendeeImg=" + confFloorAttendeeImg + "]";
        }
    }

    /**
     * 结束通话时清空适配器中的了数据
     */
    public void closeCallclearAdapter() {
        setWatchedSiteInfoMTnum(null);
        setSelfMTNumber(null);
        setIslocalBroadcast(TupBool.TUP_FALSE);
        setCurExpandedPos(-1);
        setCurFloorAttendee(null);
        setShareSiteInfoMTnum(null);
    }

    /**
     * Builds the single action row under a group. It has five buttons, each a LinearLayout with
     * the icon at child 0 and the label at child 1. Listeners are attached on every call,
     * replacing those of a reused view, and then a chain of rule blocks sets each button's look
     * and clickability.
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Any non-null convertView is taken to be this child layout, with no tag or type check.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.conference_list_child_layout, parent, false);
        }

        // Asks the parent not to intercept touches, so taps in the action row reach the buttons
        // rather than the list's own gesture handling.
        parent.requestDisallowInterceptTouchEvent(true);
        View broadcastHallView = convertView.findViewById(R.id.confrence_broadcast_hall);
        View hangupHallView = convertView.findViewById(R.id.confrence_hangup_hall);
        View deleteHallView = convertView.findViewById(R.id.confrence_remove_hall);
        View watchcofView = convertView.findViewById(R.id.confrence_watchcof_hall);
        View closemicView = convertView.findViewById(R.id.confrence_closemic_hall);

        // These are captured as finals by the listeners, so the hangup, watch and mic clicks act
        // on the site this view was bound to; broadcast and delete instead re-read the list by
        // position.
        final SiteInfo siteInfo = getItem(groupPosition);
        final TEAttendee attendee = getAttendeeInfoByPos(groupPosition);

        broadcastHallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUI.i("broadcastHallView clicked");
                // The request is sent and the icon is flipped at once by changeBg; the
                // notifyDataSetChanged that follows redraws from site data, so the icon again
                // follows IsAutoBroad as it then stands.
                broadcastHall(groupPosition);
                changeBg(v);
                notifyDataSetChanged();
            }
        });

        hangupHallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button hangs up a joined site (JoinConf 1) and calls one that has not
                // joined; getChildView relabels it to match.
                if (1 == siteInfo.getJoinConf()) {
                    LogUI.i("hangupHallView clicked");
                    hangupHall(groupPosition);
                } else {
                    CommonManager.getInstance().getVoip().callAttendee(attendee);
                }
            }
        });
        deleteHallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUI.i("deleteHallView clicked");
                deleteHall(groupPosition);
            }
        });
        watchcofView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUI.i("watch attendee clicked");
                // Sends the watch request and always shows the pressed icon; on redraw, the row is
                // marked only if the watched number matches it.
                CommonManager.getInstance().getVoip().watchAttendee(attendee);
                changeBg(v);
                notifyDataSetChanged();
            }
        });

        closemicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored for sites that have not joined. A non-zero IsMute sends TUP_FALSE to
                // unmute and zero sends TUP_TRUE to mute; without a local number the click does
                // nothing.
                if (1 == siteInfo.getJoinConf()) {
                    LogUI.i("attendee mic clicked");
                    boolean flagClosemic = 0 != siteInfo.getIsMute();

                    if (null == selfMTNumber) {
                        LogUI.i("selfMTNumber is null");
                        return;
                    }
                    TupBool tupBool = flagClosemic ? TupBool.TUP_FALSE : TupBool.TUP_TRUE;
                    CommonManager.getInstance().getVoip().muteAttendee(attendee, tupBool);
                    changeBg(v);
                    notifyDataSetChanged();
                }
            }
        });

        // The rule blocks run in this order: mic and hangup defaults, chairman rights, the multy
        // row, PSTN, sites not joined, then the audience role for the local row. Each later block
        // overrides earlier ones for the buttons it touches, so reordering them changes the
        // result.
        if (null != siteInfo) {
            // Uses the trimmed name; the row equal to the conference_ctrl_multy string loses mic,
            // delete and hangup further down.
            boolean isMulty = mContext.getString(R.string.conference_ctrl_multy).equals(siteInfo.getName().trim());
            //判断是否为本地
            boolean isLocal = false;
            if (null != selfMTNumber && siteInfo.getM() == selfMTNumber.getmNumber()
                    && siteInfo.getT() == selfMTNumber.gettNumber()) {
                isLocal = true;
            }
            //关闭麦克风
            closemicView.setClickable(true);
            // Every row starts with a clickable mic button in its muted or unmuted look; later
            // blocks disable it for non-local rows when this client is not chairman, for the multy
            // row and for sites not joined.
            if (1 == siteInfo.getIsMute()) {
                disableChildBtn(closemicView, false, true, confClosemicBtnImgPressed, 0);
            } else {
                disableChildBtn(closemicView, false, false, confClosemicBtnImgNormal, 0);
            }
            //挂断
            if (isLocal) {
                hangupHallView.setClickable(false);
                disableChildBtn(hangupHallView, true, false, confHangupImgDisable, 0);
            } else {
                hangupHallView.setClickable(true);
                disableChildBtn(hangupHallView, false, false, confHangupImgNormal, 0xffff0505);
            }

            // Without chairman rights, broadcast, delete and hangup are disabled on every row, and
            // the mic button stays usable only on the local row.
            if (!CallLogic.getIns().isChairman()) {
                //广播不可按
                broadcastHallView.setClickable(false);
                disableChildBtn(broadcastHallView, true, false, confBroadcastBtnImgDisable, 0);
                //删除不可按
                deleteHallView.setClickable(false);
                disableChildBtn(deleteHallView, true, false, confDeleteImgDisable, 0);
                if (!isLocal) {
                    closemicView.setClickable(false);
                    disableChildBtn(closemicView, true, false, confClosemicBtnImgDisable, 0);
                }
                hangupHallView.setClickable(false);
                disableChildBtn(hangupHallView, true, false, confHangupImgDisable, 0);
                //关闭麦克风非本地不可按
            } else {
                broadcastHallView.setClickable(true);
                // A null drawable leaves the icon unchanged; the IsAutoBroad check just below sets
                // it.
                disableChildBtn(broadcastHallView, false, false, null, 0);
                // A chairman can delete any site except the local one.
                if (isLocal) {
                    deleteHallView.setClickable(false);
                    disableChildBtn(deleteHallView, true, false, confDeleteImgDisable, 0);
                } else {
                    deleteHallView.setClickable(true);
                    disableChildBtn(deleteHallView, false, false, confDeleteImgNormal, 0);
                }
                if (1 == siteInfo.getIsAutoBroad()) {
                    disableChildBtn(broadcastHallView, false, true, confBroadcastBtnImgPressed, 0);
                } else {
                    disableChildBtn(broadcastHallView, false, false, confBroadcastBtnImgNormal, 0);
                }
            }

            //multy条目的情况
            if (isMulty) {
                closemicView.setClickable(false);
                disableChildBtn(closemicView, true, false, confClosemicBtnImgDisable, 0);
                deleteHallView.setClickable(false);
                disableChildBtn(deleteHallView, true, false, confDeleteImgDisable, 0);
                hangupHallView.setClickable(false);
                disableChildBtn(hangupHallView, true, false, confHangupImgDisable, 0);
                if (CallLogic.getIns().isChairman()) {
                    closemicView.setClickable(false);
                    disableChildBtn(closemicView, true, false, confClosemicBtnImgDisable, 0);
                }
            }
            //目标出席者为语音则观看禁用、广播禁用
            if (siteInfo.getIsPSTN() == 1) {
                watchcofView.setClickable(false);
                broadcastHallView.setClickable(false);
                disableChildBtn(watchcofView, true, false, confWatchBtnImgDisable, 0);
                disableChildBtn(broadcastHallView, true, false, confBroadcastBtnImgDisable, 0);

            }
            else {
                watchcofView.setClickable(true);
                if (null != watchedSiteInfoMTnum
                        && watchedSiteInfoMTnum.getmNumber() == siteInfo.getM()
                        && watchedSiteInfoMTnum.gettNumber() == siteInfo.getT()) {
                    disableChildBtn(watchcofView, false, true, confWatchBtnImgPressed, 0);
                } else {
                    disableChildBtn(watchcofView, false, false, confWatchBtnImgNormal, 0);
                }
            }
            //还没有加入会议即未呼出的出席者
            if (0 == siteInfo.getJoinConf() && !isMulty) {
                watchcofView.setClickable(false);
                disableChildBtn(watchcofView, true, false, confWatchBtnImgDisable, 0);
                broadcastHallView.setClickable(false);
                disableChildBtn(broadcastHallView, true, false, confBroadcastBtnImgDisable, 0);
                closemicView.setClickable(false);
                disableChildBtn(closemicView, true, false, confClosemicBtnImgDisable, 0);
                disableChildBtn(hangupHallView, false, false, confCallImg, 0);
                LinearLayout hangupLayout = (LinearLayout) hangupHallView;
                hangupLayout.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.te_mobile_conf_call_bg));
                TextView hangupTxt = (TextView) hangupLayout.getChildAt(1);
                hangupTxt.setText(mContext.getString(R.string.conf_call));
            } else {
                LinearLayout hangupLayout = (LinearLayout) hangupHallView;
                TextView hangupTxt = (TextView) hangupLayout.getChildAt(1);
                hangupTxt.setText(mContext.getString(R.string.hangup));
            }
            //观众角色下本地情况
            if (ConfigSDK.getIns().isAudience() && isLocal) {
                watchcofView.setEnabled(false);
                disableChildBtn(watchcofView, true, false, confWatchBtnImgDisable, 0);
                broadcastHallView.setEnabled(false);
                disableChildBtn(broadcastHallView, true, false, null, 0);
                disableChildBtn(hangupHallView, true, false, confHangupImgDisable, 0);
                LinearLayout hangupLayout = (LinearLayout) hangupHallView;
                TextView hangupTxt = (TextView) hangupLayout.getChildAt(1);
                hangupTxt.setText(mContext.getString(R.string.hangup));
                deleteHallView.setEnabled(false);
                disableChildBtn(deleteHallView, true, false, null, 0);
            }

        }

        return convertView;
    }

    /**
     *  控制出席者操作列表中按钮状态
     *
     * @param v 按钮
     * @param isUnclickable      按钮是否不可点击
     * @param isPressed      按钮是否按下状态
     * @param confImgDrawable 按钮图标
     * @param textColor      文字颜色
     */
    private void disableChildBtn(View v, boolean isUnclickable, boolean isPressed, Drawable confImgDrawable,
                                 int textColor) {
        LinearLayout layout = (LinearLayout) v;
        TextView txt = (TextView) layout.getChildAt(1);
        ImageView img = (ImageView) layout.getChildAt(0);
        if (isPressed) {
            img.setTag("press");
        } else {
            img.setTag("normal");
        }
        if (isUnclickable) {
            txt.setTextColor(0x33000000);
            v.setBackgroundColor(0xfff2f2f2);
        } else {
            txt.setTextColor(0xff000000);
            v.setBackgroundResource(R.drawable.te_mobile_conf_call_bg);
        }
        if (0 != textColor) {
            txt.setTextColor(textColor);
        }
        if (null != confImgDrawable) {
            img.setBackgroundDrawable(confImgDrawable);
        }
    }

    /**
     * 操作按钮按压状态下，按钮图标改变
     *
     * @param v 操作按钮
     */
    private void changeBg(View v) {
        LinearLayout layout = (LinearLayout) v;
        ImageView img = (ImageView) layout.getChildAt(0);
        String tag = (String) img.getTag();
        switch (v.getId()) {
            case R.id.confrence_broadcast_hall:
                if ("normal".equals(tag)) {
                    img.setBackgroundDrawable(confBroadcastBtnImgPressed);
                    img.setTag("press");
                } else {
                    img.setBackgroundDrawable(confBroadcastBtnImgNormal);
                    img.setTag("normal");
                }
                break;
            case R.id.confrence_closemic_hall:
                if ("normal".equals(tag)) {
                    img.setBackgroundDrawable(confClosemicBtnImgPressed);
                    img.setTag("press");
                } else {
                    img.setBackgroundDrawable(confClosemicBtnImgNormal);
                    img.setTag("normal");
                }
                break;
            case R.id.confrence_watchcof_hall:
                LogUI.i("changeimg");
                layout.getChildAt(0).setBackgroundDrawable(confWatchBtnImgPressed);
                img.setTag("press");
                break;
            default:
                break;
        }

    }

    /*
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /*
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /*
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the action row from getChildView, so expanding any
        // site shows its buttons.
        return 1;
    }

    /*
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup(int groupPosition) {

        return getItem(groupPosition);
    }

    /*
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        return getCount();
    }

    /*
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /*
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows are drawn through getView; the index is stored only when the group is
        // expanded, and nothing here clears it when the group collapses.
        if (isExpanded) {
            curExpandedPos = groupPosition;
        }
        return getView(groupPosition, convertView, parent);
    }

    /*
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when setConfContacts replaces the list, so they are
        // reported as not stable.
        return false;
    }

    /*
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; the buttons inside them handle their own clicks.
        return false;
    }

    /**
     * 开始广播或者停止广播
     */
    private void broadcastHall(int groupPosition) {
        LogUI.i("broadcastHall exec");
        SiteInfo siteInfo = getItem(groupPosition);
        if (siteInfo == null) {
            LogUI.e("broadcastHall siteInfo is null");
            return;
        }
        boolean flagbrodcast = (1 == siteInfo.getIsAutoBroad() ? true : false);

        LogUI.i("isCurBroadcast: " + flagbrodcast);
        TEAttendee attendee = getAttendeeInfoByPos(groupPosition);
        if (attendee == null) {
            LogUI.e("broadcastHall attendee is null");
            return;
        }
        CommonManager.getInstance().getVoip().broadcastAttendee(attendee, !flagbrodcast);
    }

    /**
     * 挂断出席者
     *
     * @param groupPosition 组表的位置
     */
    private void hangupHall(int groupPosition) {
        // Builds a fresh TEAttendee from whatever entry is at this position when the click
        // happens, not the one the view was bound to.
        LogUI.i("hangupHall exec");
        TEAttendee attendee = getAttendeeInfoByPos(groupPosition);
        if (null == attendee) {
            LogUI.e("hangupHall attendee is null");
            return;
        }
        CommonManager.getInstance().getVoip().hangupAttendee(attendee);
    }

    /**
     * 从会议中删除出席者
     *
     * @param groupPosition 组表中的位置
     */
    private void deleteHall(int groupPosition) {
        // Reached only from the delete button, which getChildView leaves clickable only for a
        // chairman on a row that is neither local nor the multy row.
        LogUI.i("deleteHall exec");
        TEAttendee attendee = getAttendeeInfoByPos(groupPosition);
        if (null == attendee) {
            LogUI.e("deleteHall attendee is null");
            return;
        }
        CommonManager.getInstance().getVoip().removeAttendee(attendee);
    }

    /**
     * 根据组表条目index值实例化TEAttendee
     *
     * @param groupPosition 组表条目index值
     * @return 实例化的TEAttendee
     */
    public TEAttendee getAttendeeInfoByPos(int groupPosition) {
        // Returns a new TEAttendee carrying only the site's T as terminal number and M as MCU
        // number, which is all the voip calls here receive; it returns null only for a null list
        // entry.
        SiteInfo siteInfo = getItem(groupPosition);
        if (null == siteInfo) {
            return null;
        }
        TEAttendee attendee = new TEAttendee();
        attendee.setTerminalNum(siteInfo.getT());
        attendee.setMCUNum(siteInfo.getM());
        return attendee;
    }
}
