/*
 * Performs the logged-in user's group operations against a remote group service and mirrors
 * confirmed results into the local database. One static service proxy, built from the shared
 * Retrofit instance, serves a lazily created singleton, and reset clears both. Each request reads
 * the domain (and usually the account) from QDLoginInfo, runs on the io scheduler, and reports to
 * its observer on the Android main thread. Apart from loadAllGroup, a response with status 1
 * updates the DAOs where needed before reaching QDResultCallBack.onSuccess, and any other status
 * or an observer error goes to onError with a message. loadAllGroup is one step of login: it sends
 * the local group versions, applies additions, version updates and removals, and then moves on to
 * loading conversations.
 */
package com.eldanix.base.http;

import android.text.TextUtils;

import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.bean.QDGroupMember;
import com.eldanix.base.bean.QDGroupNotice;
import com.eldanix.base.bean.QDSyncId;
import com.eldanix.base.callback.QDLoginCallBackManager;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.database.QDApplyDao;
import com.eldanix.base.database.QDDbHelper;
import com.eldanix.base.database.QDGroupDao;
import com.eldanix.base.database.QDGroupMemberDao;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.database.QDSessionDao;
import com.eldanix.base.database.QDSyncIdDao;
import com.eldanix.base.http.service.QDGroupService;
import com.eldanix.base.model.QDFileModel;
import com.eldanix.base.model.QDLoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.google.gson.reflect.TypeToken;

/**
 * Holds no instance fields, and every request goes through the static service, so any instance
 * obtained from getInstance behaves the same.
 */
public class QDGroupManager {

    /**
     * Shared instance, created on the first getInstance call and cleared by reset.
     */
    private static QDGroupManager manager;
    /**
     * Retrofit proxy for the group endpoints. It is static so it is rebuilt together with the
     * manager after reset, and it is read directly by every request method.
     */
    private static QDGroupService service;

    /**
     * Checks the manager and the service separately, so each is created only when null. After
     * reset both are rebuilt, and the proxy comes from whatever Retrofit QDHttpUtil returns at
     * that moment.
     */
    public static QDGroupManager getInstance() {
        if (manager == null) {
            manager = new QDGroupManager();
        }
        if (service == null) {
            service = QDHttpUtil.getInstance().getRetrofit().create(QDGroupService.class);
        }
        return manager;
    }

    /**
     * Clears both statics. Request methods read the static service directly, so a caller holding
     * an earlier reference must call getInstance again before its next request.
     */
    public void reset() {
        manager = null;
        service = null;
    }

    /**
     * 同步组
     */
    public void loadAllGroup() {
        // The locally stored groups supply the versions the server compares against when deciding
        // what to send back.
        List<QDGroup> groupList = QDGroupDao.getInstance().getAllGroup();
        // Stays empty when no groups are stored, which selects the loadAllGroup overload that
        // takes no sync ids.
        String syncIds = "";
        if (groupList.size() != 0) {
            // Each map becomes one JSON object with the keys group_id and group_ver, one object
            // per stored group.
            List<Map<String, String>> mapList = new ArrayList<>();
            for (QDGroup group : groupList) {
                Map<String, String> map = new HashMap<>();
                map.put("group_id", group.getId());
                map.put("group_ver", group.getGroupVer());
                mapList.add(map);
            }
            // For a single stored group g1 at version 3, the result is a one-element JSON array
            // whose object holds "g1" under group_id and "3" under group_ver.
            syncIds = QDGson.getGson().toJson(mapList);
        }
        (TextUtils.isEmpty(syncIds)
                ? service.loadAllGroup(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount())
                : service.loadAllGroup(QDLoginInfo.getInstance().getDomain(), QDLoginInfo.getInstance().getAccount(), syncIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    // Runs after the io-scheduled request completes. Only status 1 touches the
                    // database, but the conversation step at the end runs for every status.
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            JsonObject data = (JsonObject) response.getData();
                            // Each entry of list is either a version-only notice or a full group
                            // record, and the loop below sorts them into two batches.
                            JsonArray list = data.getAsJsonArray("list");
                            int size = list.size();
                            Map<String, String> userVerMap = new HashMap<>();
                            List<QDGroup> groups = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                JsonObject group = list.get(i).getAsJsonObject();
                                // Entries with fewer than five fields count as version-only. For
                                // example, {"gid":"g1","user_ver":"7"} has two fields, so it only
                                // maps g1 to "7". Entries with five or more fields are parsed
                                // whole into a QDGroup.
                                if (group.size() < 5) {
                                    userVerMap.put(group.get("gid").getAsString(), group.get("user_ver").getAsString());
                                } else {
                                    groups.add(QDGson.getGson().fromJson(group.toString(), QDGroup.class));
                                }
                            }
                            // Empty batches are skipped, so the DAO and the helper are called only
                            // when there is something to write.
                            if (groups.size() != 0) {
                                QDGroupDao.getInstance().insertGroupList(groups);
                            }
                            if (!userVerMap.isEmpty()) {
                                // Writes all collected gid-to-user_ver pairs in one call.
                                QDDbHelper.getInstance().updateGroupUserVer(userVerMap);
                            }
                            // The "remove" array is read on every status-1 response. For
                            // ["g2","g5"], groupIds becomes a two-element array and both groups
                            // are deleted in a single DAO call.
                            JsonArray removeList = data.get("remove").getAsJsonArray();
                            String[] groupIds = new String[removeList.size()];
                            for (int i = 0; i < removeList.size(); i++) {
                                groupIds[i] = removeList.get(i).getAsString();
                            }
                            if (groupIds.length != 0) {
                                QDGroupDao.getInstance().deleteGroup(groupIds);
                            }
                        }
                        // Reached whatever the status, so the login sequence always continues to
                        // loading conversations once the group response is handled.
                        QDLoginCallBackManager.getInstance().onProcess("正在加载会话信息...");
                        QDSelfManager.getInstance().getConversation();
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        // The error path repeats the success tail, so a failed group sync does not
                        // stop login. Local groups stay as they were.
                        QDLoginCallBackManager.getInstance().onProcess("正在加载会话信息...");
                        QDSelfManager.getInstance().getConversation();
                    }
                });
    }

    /**
     * 创建组
     *
     * @param name   　群名称
     * @param users  　群成员
     * @param result　回调
     */
    public void createGroup(String name, Map<String, String> users, QDResultCallBack result) {
        (users == null
                ? service.createGroup(QDLoginInfo.getInstance().getDomain(), name, QDLoginInfo.getInstance().getAccount())
                : service.createGroup(QDLoginInfo.getInstance().getDomain(), name, QDLoginInfo.getInstance().getAccount(), users))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    // A null users map selects the service overload without members, so the group
                    // is created with only the name and the caller's account. On status 1 the data
                    // is a full group object. It is inserted locally before onSuccess, so the
                    // callback already finds it in the database.
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            JsonObject group = (JsonObject) response.getData();
                            QDGroup newGroup = QDGson.getGson().fromJson(group.toString(), QDGroup.class);
                            QDGroupDao.getInstance().insertGroup(newGroup);
                            result.onSuccess(newGroup);
                        } else {
                            // A non-1 status forwards the server's message, and nothing is stored.
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 获取组信息
     *
     * @param groupId 组id
     * @param result　回调
     */
    public void getGroupInfo(String groupId, QDResultCallBack result) {
        // The member-list version stored under sync type 0 for this group. It is sent so the
        // server can judge whether the local member list is current.
        String userVer = QDSyncIdDao.getInstance().getSyncIdByIdAndType(groupId, 0);
        service.getGroupInfo(QDLoginInfo.getInstance().getDomain(), groupId, userVer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            JsonObject data = (JsonObject) response.getData();
                            // The returned user_ver replaces the type-0 sync id for this group.
                            // The lookup above reads that entry, so the next call sends this
                            // version.
                            String ver = data.get("user_ver").getAsString();
                            QDSyncId syncId = new QDSyncId();
                            syncId.setGroupId(groupId);
                            syncId.setSyncId(ver);
                            syncId.setType(0);
                            QDSyncIdDao.getInstance().insertSyncId(syncId);
                            List<QDGroupMember> members;
                            // If members is present the server sent a full list. Existing local
                            // rows for the group are deleted first so that departed members
                            // disappear, then each parsed member is tagged with groupId and
                            // inserted.
                            if (data.has("members")) {
                                QDGroupMemberDao.getInstance().deleteMembersByGroupId(groupId);
                                members = QDGson.getGson().fromJson(data.get("members").getAsJsonArray().toString(), new TypeToken<List<QDGroupMember>>() {
                                }.getType());
                                for (QDGroupMember member : members) {
                                    member.setGroupId(groupId);
                                }
                                QDGroupMemberDao.getInstance().insertMemberList(members);
                            } else {
                                // Without members the stored list is used, so onSuccess receives
                                // whatever the database holds for this group.
                                members = QDGroupMemberDao.getInstance().getMembersByGroupId(groupId);
                            }
                            result.onSuccess(members);
                        } else {
                            // A non-1 status leaves the sync id and the member rows untouched.
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 修改群名称
     *
     * @param groupId 群id
     * @param name    群名称
     * @param result  回调
     */
    public void updateGroupName(String groupId, String name, QDResultCallBack result) {
        // Builds a one-key map and routes it through updateGroupInfo, which does the request and
        // the local update.
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        updateGroupInfo(groupId, map, result);
    }

    /**
     * 修改群描述
     *
     * @param groupId     　群id
     * @param description 　群描述
     * @param result　　　回调
     */
    public void updateGroupDesc(String groupId, String description, QDResultCallBack result) {
        // Same path as the name change, using the description key.
        Map<String, String> map = new HashMap<>();
        map.put("description", description);
        updateGroupInfo(groupId, map, result);
    }

    /**
     * 修改群成员禁言
     *
     * @param groupId　　　　群id
     * @param memberAccount 　群成员账号
     * @param muteExpire　　　禁言到期
     * @param result　　　　回调
     */
    public void updateMemberMute(String groupId, String memberAccount, int muteExpire, QDResultCallBack result) {
        Map<String, String> map = new HashMap<>();
        // muteExpire is sent as its decimal string, so 3600 becomes "3600". The mute_expire key
        // also makes updateMemberInfo store the expiry returned by the server for memberAccount.
        map.put("mute_expire", String.valueOf(muteExpire));
        updateMemberInfo(groupId, memberAccount, map, result);
    }

    /**
     * 全群禁言设置
     *
     * @param groupId　群id
     * @param isMute　是否全群禁言
     * @param result　回调
     */
    public void updateGroupMute(String groupId, int isMute, QDResultCallBack result) {
        Map<String, String> map = new HashMap<>();
        // isMute is sent as a string, so 1 becomes "1". updateGroupInfo then stores the whole
        // group the server returns.
        map.put("is_mute", String.valueOf(isMute));
        updateGroupInfo(groupId, map, result);
    }

    /**
     * 修改群信息
     *
     * @param groupId　　群id
     * @param params　　修改项参数
     * @param result　　回调
     */
    public void updateGroupInfo(String groupId, Map<String, String> params, QDResultCallBack result) {
        // Sends only the keys present in params. On status 1 the response is the updated group,
        // which replaces the local group info and is also passed to onSuccess.
        service.updateGroupInfo(QDLoginInfo.getInstance().getDomain(), groupId,
                QDLoginInfo.getInstance().getAccount(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            JsonObject data = (JsonObject) response.getData();
                            QDGroup group = QDGson.getGson().fromJson(data.toString(), QDGroup.class);
                            // The local write uses the server's copy rather than params, so fields
                            // the server normalises or fills in are stored as returned.
                            QDDbHelper.getInstance().updateGroupInfo(group);
                            result.onSuccess(group);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 修改群成员昵称
     *
     * @param groupId　　群id
     * @param nickName　　昵称
     * @param result　　回调
     */
    public void updateGroupNickName(String groupId, String nickName, QDResultCallBack result) {
        Map<String, String> map = new HashMap<>();
        map.put("nickname", nickName);
        // Always targets the logged-in account. The nickname key makes updateMemberInfo store the
        // nickname the server returns.
        updateMemberInfo(groupId, QDLoginInfo.getInstance().getAccount(), map, result);
    }

    /**
     * 修改群成员置顶
     *
     * @param groupId　  群id
     * @param isTop　   是否置顶
     * @param result　　回调
     */
    public void updateGroupIsTop(String groupId, int isTop, QDResultCallBack result) {
        Map<String, String> map = new HashMap<>();
        map.put("is_top", String.valueOf(isTop));
        // Keyed on the logged-in account. updateMemberInfo has no local write for is_top, so only
        // the server-side value changes here.
        updateMemberInfo(groupId, QDLoginInfo.getInstance().getAccount(), map, result);
    }

    /**
     * 修改群消息免打扰方式
     *
     * @param groupId　 群id
     * @param style　　免打扰方式
     * @param result　   回调
     */
    public void updateGroupDisturbStyle(String groupId, int style, QDResultCallBack result) {
        Map<String, String> map = new HashMap<>();
        map.put("no_disturbing_style", String.valueOf(style));
        // The style is sent as a string. Like is_top, this key has no local write in
        // updateMemberInfo.
        updateMemberInfo(groupId, QDLoginInfo.getInstance().getAccount(), map, result);
    }


    /**
     * 修改群成员信息
     *
     * @param groupId    群id
     * @param account　　群成员账号
     * @param params      修改项参数
     * @param result     回调
     */
    public void updateMemberInfo(String groupId, String account, Map<String, String> params, QDResultCallBack result) {
        // params is captured by the observer and read again when the response arrives. Its keys at
        // that moment decide which local writes run.
        service.updateMemberInfo(QDLoginInfo.getInstance().getDomain(), groupId, account, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            JsonObject data = (JsonObject) response.getData();
                            // The nickname is stored for the logged-in account, not the account
                            // argument, using the value in the response data.
                            if (params.containsKey("nickname")) {
                                QDDbHelper.getInstance().updateMemberNickName(groupId, QDLoginInfo.getInstance().getAccount(), data.get("nickname").getAsString());
                            }
                            if (params.containsKey("mute_expire")) {
                                // The mute expiry is stored for the account argument, read as a
                                // long from the response. This lets a member other than the caller
                                // be muted locally.
                                QDDbHelper.getInstance().updateMemberMute(groupId, account, data.get("mute_expire").getAsLong());
                            }
                            // Keys other than nickname and mute_expire succeed without any local
                            // write, and the callback gets true.
                            result.onSuccess(true);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 添加群成员
     *
     * @param groupId  group_id  群id
     * @param account　群成员账号
     * @param result     回调
     */
    public void addMember(String groupId, String account, QDResultCallBack result) {
        // Sends both the logged-in account and the target account with the group id.
        service.addMember(QDLoginInfo.getInstance().getDomain(), groupId, QDLoginInfo.getInstance().getAccount(), account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // The data is an array of member objects. Each one is tagged with
                            // groupId before insertion so the stored rows belong to this group.
                            JsonArray data = (JsonArray) response.getData();
                            List<QDGroupMember> members = QDGson.getGson().fromJson(data.toString(), new TypeToken<List<QDGroupMember>>() {
                            }.getType());
                            for (QDGroupMember member : members) {
                                member.setGroupId(groupId);
                            }
                            QDGroupMemberDao.getInstance().insertMemberList(members);
                            // onSuccess receives the same list that was just inserted.
                            result.onSuccess(members);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 移除群成员
     *
     * @param groupId  	group_id	群id
     * @param account　群成员账号
     * @param result     回调
     */
    public void removeMember(String groupId, String account, QDResultCallBack result) {
        service.removeMember(QDLoginInfo.getInstance().getDomain(), groupId, account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            JsonArray data = (JsonArray) response.getData();
                            // 第一项为群id，其余为被移除的成员账号
                            String[] accounts = new String[data.size() + 1];
                            // With data ["a","b"] the array is {groupId, "a", "b"}, length 3. An
                            // empty data array leaves only groupId in it.
                            accounts[0] = groupId;
                            for (int i = 0; i < data.size(); i++) {
                                accounts[i + 1] = data.get(i).getAsString();
                            }
                            // The accounts deleted locally are the ones the server returned, not
                            // the account argument.
                            QDDbHelper.getInstance().deleteGroupMembers(accounts);
                            result.onSuccess(true);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 变更管理员
     *
     * @param groupId  	　group_id	群id
     * @param role	       role	群成员身份
     * @param account　    群成员账号(JSON数组)
     * @param result     回调
     */
    public void changeManager(String groupId, int role, String account, QDResultCallBack result) {
        // The account string and the int role are forwarded unchanged. Local roles change only
        // after status 1.
        service.changeManager(QDLoginInfo.getInstance().getDomain(), groupId, role, account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // Here account is a JSON array string. Every element gets the new
                            // role locally. For example, "[\"u1\",\"u2\"]" updates u1 and u2,
                            // matching the whole string sent to the server.
                            JsonArray managers = QDGson.getGson().fromJson(account, JsonArray.class);
                            for (int i = 0; i < managers.size(); i++) {
                                String manager = managers.get(i).getAsString();
                                // Only the listed accounts in this group get the new role. Other
                                // members' stored roles are left as they are.
                                QDDbHelper.getInstance().updateMemberRole(groupId, manager, role);
                            }
                            result.onSuccess(true);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 更换群主
     *
     * @param groupId   　group_id	群id
     * @param account　    新群主账号
     * @param result     回调
     */
    public void setOwner(String groupId, String account, QDResultCallBack result) {
        service.setOwner(QDLoginInfo.getInstance().getDomain(), groupId, account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // The local roles follow the transfer in this order: the account
                            // argument is set to role value 2, then the logged-in account is set
                            // to 0.
                            QDDbHelper.getInstance().updateMemberRole(groupId, account, 2);
                            QDDbHelper.getInstance().updateMemberRole(groupId, QDLoginInfo.getInstance().getAccount(), 0);
                            result.onSuccess(true);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 退出群
     *
     * @param groupId  	　group_id	群id
     * @param result     回调
     */
    public void exitGroup(String groupId, QDResultCallBack result) {
        service.exitGroup(QDLoginInfo.getInstance().getDomain(), groupId, QDLoginInfo.getInstance().getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // After the server confirms, the group row, its session and its
                            // messages are removed. A failed request leaves all three in place.
                            QDGroupDao.getInstance().deleteGroup(groupId);
                            QDSessionDao.getInstance().deleteSessionById(groupId);
                            QDMessageDao.getInstance().deleteMessageByGroupId(groupId);
                            result.onSuccess(true);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 删除群
     *
     * @param groupId  　group_id	群id
     * @param result     回调
     */
    public void deleteGroup(String groupId, QDResultCallBack result) {
        service.deleteGroup(QDLoginInfo.getInstance().getDomain(), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // Runs the same three local deletions as exitGroup, and only on status
                            // 1.
                            QDGroupDao.getInstance().deleteGroup(groupId);
                            QDSessionDao.getInstance().deleteSessionById(groupId);
                            QDMessageDao.getInstance().deleteMessageByGroupId(groupId);
                            result.onSuccess(true);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 搜索群
     *
     * @param keyword 　搜索关键字
     * @param result 　回调
     */
    public void searchGroup(String keyword, QDResultCallBack result) {
        service.searchGroup(QDLoginInfo.getInstance().getDomain(), keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // Results come from data.list and are handed to onSuccess without
                            // being written to the database.
                            JsonObject data = (JsonObject) response.getData();
                            List<QDGroup> groupList = QDGson.getGson().fromJson(data.get("list").getAsJsonArray().toString(),
                                    new TypeToken<List<QDGroup>>() {
                                    }
                                            .getType());
                            result.onSuccess(groupList);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 申请加群
     *
     * @param groupId 　群id
     * @param reason 　申请理由
     * @param result 回调
     */
    public void applyJoinGroup(String groupId, String reason, QDResultCallBack result) {
        service.applyJoinGroup(QDLoginInfo.getInstance().getDomain(), groupId, QDLoginInfo.getInstance().getAccount(), reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // Success only reports that the server accepted the application.
                            // Nothing is stored locally.
                            result.onSuccess(true);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 处理邀请请求
     *
     * @param account    邀请者账号
     * @param groupId    群id
     * @param status     处理结果(1-接受)
     * @param joinReason 加群原因
     * @param result     回调
     */
    public void dealInvite(String account, String groupId, int status, String joinReason, QDResultCallBack result) {
        service.dealInvite(QDLoginInfo.getInstance().getDomain(),
                account, groupId, status, joinReason, QDLoginInfo.getInstance().getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // Only status 1 parses the response data as the new member. That
                            // member is tagged with groupId and inserted, and other statuses skip
                            // the insert.
                            if (status == 1) {
                                JsonObject data = (JsonObject) response.getData();
                                QDGroupMember member = QDGson.getGson().fromJson(data.toString(), QDGroupMember.class);
                                member.setGroupId(groupId);
                                QDGroupMemberDao.getInstance().insertMember(member);
                            }
                            // The apply record for this inviter and group gets the status on every
                            // successful response, whether the invite was accepted or not.
                            QDApplyDao.getInstance().setGroupApplyStatus(account, groupId, status);//记录处理结果
                            result.onSuccess(true);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 群禁言列表
     *
     * @param groupId  　group_id	群id
     * @param result     回调
     */
    public void getMute(String groupId, QDResultCallBack result) {
        service.getMute(QDLoginInfo.getInstance().getDomain(), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // Muted members are parsed straight from the data array and returned.
                            // No local write happens, and groupId is not set on them.
                            JsonArray data = (JsonArray) response.getData();
                            List<QDGroupMember> members = QDGson.getGson().fromJson(data.toString(), new TypeToken<List<QDGroupMember>>() {
                            }.getType());
                            result.onSuccess(members);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 获取群黑名单
     *
     * @param groupId 　group_id	群id
     * @param result     回调
     */
    public void getBlock(String groupId, QDResultCallBack result) {
        service.getBlock(QDLoginInfo.getInstance().getDomain(), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // Each entry is mapped by hand from its user_account, user_name,
                            // user_avatar and gid fields. The group id comes from each entry's gid
                            // rather than from the argument.
                            JsonArray data = (JsonArray) response.getData();
                            List<QDGroupMember> members = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                JsonObject block = data.get(i).getAsJsonObject();
                                QDGroupMember member = new QDGroupMember();
                                member.setAccount(block.get("user_account").getAsString());
                                member.setName(block.get("user_name").getAsString());
                                member.setIcon(block.get("user_avatar").getAsString());
                                member.setGroupId(block.get("gid").getAsString());
                                members.add(member);
                            }
                            // The blacklist is returned only through the callback and is not kept
                            // in the database by this class.
                            result.onSuccess(members);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 设置群黑名单
     *
     * @param groupId 　group_id	群id
     * @param account 用户账号
     * @param result     回调
     */
    public void setBlock(String groupId, String account, QDResultCallBack result) {
        service.setBlock(QDLoginInfo.getInstance().getDomain(), groupId, account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // No local state changes here, so getBlock reads the updated list from
                            // the server.
                            result.onSuccess(true);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 取消群黑名单名单
     *
     * @param groupId 　group_id	群id
     * @param account 用户账号
     * @param result     回调
     */
    public void removeBlock(String groupId, String account, QDResultCallBack result) {
        service.removeBlock(QDLoginInfo.getInstance().getDomain(), groupId, account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // Like setBlock, only the server-side list changes.
                            result.onSuccess(true);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 群公告列表
     *
     * @param groupId 　group_id	群id
     * @param result 回调
     */
    public void getNoticeList(String groupId, QDResultCallBack result) {
        service.getNoticeList(QDLoginInfo.getInstance().getDomain(), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // The data is a bare array of notices, parsed into QDGroupNotice and
                            // returned without caching.
                            JsonArray data = (JsonArray) response.getData();
                            List<QDGroupNotice> notices = QDGson.getGson().fromJson(data.toString(), new TypeToken<List<QDGroupNotice>>() {
                            }.getType());
                            result.onSuccess(notices);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 新增群公告
     *
     * @param groupId 　group_id	群id
     * @param content 公告内容
     * @param result 回调
     */
    public void addNotice(String groupId, String content, QDResultCallBack result) {
        service.addNotice(QDLoginInfo.getInstance().getDomain(), groupId, QDLoginInfo.getInstance().getAccount(), content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // The response is the created notice, parsed and passed to onSuccess.
                            // Nothing held locally is updated.
                            JsonObject data = (JsonObject) response.getData();
                            QDGroupNotice notice = QDGson.getGson().fromJson(data.toString(), QDGroupNotice.class);
                            result.onSuccess(notice);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 删除群公告
     *
     * @param groupId 　group_id	群id
     * @param noticeId 公告id
     * @param result 回调
     */
    public void deleteNotice(String groupId, String noticeId, QDResultCallBack result) {
        service.deleteNotice(QDLoginInfo.getInstance().getDomain(), groupId, noticeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // Success carries only true, and no local notice data is touched.
                            result.onSuccess(true);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 获取群文件列表
     *
     * @param groupId 　group_id	群id
     * @param result 回调
     */
    public void getGroupFile(String groupId, QDResultCallBack result) {
        service.getGroupFiles(QDLoginInfo.getInstance().getDomain(), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // File entries come from data.list as QDFileModel objects and are
                            // returned without being stored.
                            JsonObject data = (JsonObject) response.getData();
                            List<QDFileModel> notices = QDGson.getGson().fromJson(data.getAsJsonArray("list").toString(), new TypeToken<List<QDFileModel>>() {
                            }.getType());
                            result.onSuccess(notices);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });
    }

    /**
     * 删除群文件
     *
     * @param groupId 　group_id	群id
     * @param fileId 文件id
     * @param result 回调
     */
    public void deleteGroupFile(String groupId, String fileId, QDResultCallBack result) {
        service.deleteGroupFile(QDLoginInfo.getInstance().getDomain(), groupId, fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            // Only the server is changed, and the callback receives true.
                            result.onSuccess(true);
                        } else {
                            result.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        result.onError(msg);
                    }
                });

    }
}
