package com.letv.gamecenter.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * Public SDK surface; call init before any other method.
 */
public interface LetvGameCenterInterface {

    /**
     * @param application 当前应用的application
     * @param gameAppKey  游戏的appkey
     */
    public void init(Application application, String gameAppKey);

    /**
     * 调用登录界面（乐视游戏中心））
     *
     * @param activity        被调用的Activity
     * @param onLoginCallBack 用于接受回调信息的接口
     */
    public boolean login(Activity activity, LetvGameCenter.OnLoginCallBack onLoginCallBack);

    /**
     * 是否处于登入状态
     * @return 是：true 否：false
     */
    public boolean isLogin();

    /**
     * 退出登入
     */
    public void logout();

    /**
     * 请务必在调用setToken可调用此方法查看是否登录成功，否则sdk内部将不能进行相关请求
     *
     * @return 当前用户的 验证 token  若token不为空 则用户处于登录状态；若token为空则，用户需重新登录
     */
    public String getToken();

    /**
     * 若存在将新token覆盖
     *
     */
    public void setToken(String token);

    /**
     * 在排行榜中， 更新用户的分数、时间或其他信息。
     *
     * @param rankingListId           排行榜Id
     * @param rankingListType         排行的业务类型，  非空。支持积分排行榜、排行时间及文件数据（csv格式）服务
     * @param rankingListScoreIfInCSV 若文件是CSV格式则此字段为在CSV中当前用户分数所在列数的下表，
     *                                若不是CSV则为分数的源字符串，非空。
     * @param rangeStart              该排行榜请求的起始排名号
     * @param rangeEnd                该排行榜请求的截止排名号
     * @param onRankingListInfoCallBack
     * @return
     */
    public boolean uploadRankScore(String rankingListId, LetvGameCenter.RankingListType rankingListType,
                                   String rankingListScoreIfInCSV, int rangeStart, int rangeEnd,
                                   LetvGameCenter.OnRankingListInfoCallBack onRankingListInfoCallBack);

    /**
     * 上传分数并获取前rangeEnd名用户
     * @param rankingListId
     * @param rankingListType
     * @param rankingListScoreIfInCSV
     * @param rangeEnd
     * @param onRankingListInfoCallBack
     * @return
     */
    public boolean uploadRankScore(String rankingListId, LetvGameCenter.RankingListType rankingListType,
                                   String rankingListScoreIfInCSV, int rangeEnd,
                                   LetvGameCenter.OnRankingListInfoCallBack onRankingListInfoCallBack);


    /**
     *  根据选定的排名号获取（按排名连续性）排行榜信息。
     *
     * @param rankingListId             不能为空，排行榜Id号，全球排行榜还是好友排行榜、游戏关卡等标识
     * @param start                     该排行榜请求的起始排名号
     * @param end                       截止排名号
     * @param onRankingInfoCallBack
     * @return
     */
    public boolean getRankingList(String rankingListId, int start, int end, LetvGameCenter.OnRankingListInfoCallBack onRankingInfoCallBack);


    /**
     *
     * @param rankingListId 不能为空，排行榜Id号，全球排行榜还是好友排行榜、游戏关卡等标识
     * @param top           请求排行榜的前top名信息
     * @param onRankingInfoCallBack
     * @return
     */
    public boolean getRankingListWithI(String rankingListId, int top, LetvGameCenter.OnRankingListInfoCallBack onRankingInfoCallBack);

    /**
     * event，可以在BaseActivity 里面同一进入
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

}
