/*
 * Callback that receives the response bean after the lottery count has changed.
 */
package listener;

import com.sc.scpet.ui.model.AddLotteryCountRespBean;

/**
 * 看广告增加了抽奖次数
 */
public interface LotteryCountListener {
    void onLotteryCountChanged(AddLotteryCountRespBean respBean);
}
