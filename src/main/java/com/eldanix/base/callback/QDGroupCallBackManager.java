/*
 * Singleton that fans each group event out to every registered QDGroupCallBack. Each public method
 * captures its arguments in a Runnable and posts it to the main-thread Handler, so the caller
 * returns at once and listeners run later on the UI thread in registration order. The lists passed
 * in are captured by reference, not copied, so any change the caller makes before the post runs is
 * what listeners see.
 */
package com.eldanix.base.callback;

import com.eldanix.base.bean.QDGroupMember;

import java.util.List;

public class QDGroupCallBackManager extends QDCallBackManager<QDGroupCallBack> {
    private static QDGroupCallBackManager instance;

    /**
     * Creates the shared instance on the first call; every later call returns that same object and
     * so the same listener list.
     */
    public static QDGroupCallBackManager getInstance(){
        if(instance == null){
            instance = new QDGroupCallBackManager();
        }
        return instance;
    }

    //新成员加入
    public void memberJoined(final String groupId, final List<QDGroupMember> member){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Walks the live LinkedList, whose iterator is fail-fast: a listener that adds or
                // removes callbacks from inside this loop makes it throw
                // ConcurrentModificationException, and the same holds for every loop in this
                // class.
                for(QDGroupCallBack cb : callBackList){
                    cb.memberJoined(groupId, member);
                }
            }
        });
    }

    //成员被移出
    public void memberRemoved(final String groupId, final List<String> removedMember){
        handler.post(new Runnable() {
            @Override
            public void run() {
                for(QDGroupCallBack cb : callBackList){
                    cb.memberRemoved(groupId, removedMember);
                }
            }
        });
    }

    //管理员身份变更
    public void managerChange(final String groupId, final String account, final int isManager){
        handler.post(new Runnable() {
            @Override
            public void run() {
                for(QDGroupCallBack cb : callBackList){
                    cb.managerChange(groupId, account, isManager);
                }
            }
        });
    }

    public void ownerChange(final String groupId, final String newOwner){
        handler.post(new Runnable() {
            @Override
            public void run() {
                for(QDGroupCallBack cb : callBackList){
                    cb.ownerChange(groupId, newOwner);
                }
            }
        });
    }

    //群禁言
    public void muteChange(final String groupId, final int isMute){
        // isMute is forwarded untouched; this class gives no meaning to its values.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for(QDGroupCallBack cb : callBackList){
                    cb.muteChange(groupId, isMute);
                }
            }
        });
    }

    //群成员禁言
    public void memberMuteChange(final String groupId, final List<String> changeUser, final int isMute){
        handler.post(new Runnable() {
            @Override
            public void run() {
                for(QDGroupCallBack cb : callBackList){
                    cb.memberMuteChange(groupId, changeUser, isMute);
                }
            }
        });
    }

    //更新昵称
    public void updateNickName(final String groupId, final String account, final String nickName){
        handler.post(new Runnable() {
            @Override
            public void run() {
                for(QDGroupCallBack cb : callBackList){
                    cb.updateNickName(groupId, account, nickName);
                }
            }
        });
    }

}
