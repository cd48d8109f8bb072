/*
 * Shows a group's shared files in a swipeable list and lets the user open, delete and upload them.
 * setupViews expects headerView, menuListView, groupId, groupRole, title and color to be filled
 * first; it builds the swipe menu, attaches the adapter and fetches the file list asynchronously.
 * Swipe-menu deletes go to the group manager, and tapping an item opens a local copy or downloads
 * one first. uploadFile sends a picked file and puts the returned model at the top of the list.
 */
package com.qd.kit.activity;

import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDFileCallBack;
import com.eldanix.base.callback.QDFileDownLoadCallBack;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.config.QDStorePath;
import com.eldanix.base.model.QDFileModel;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.FileModelAdapter;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;

public class QDGroupFileActivity extends QDBaseActivity {

    View headerView;

    SwipeMenuListView menuListView;

    String groupId;
    /**
     * 0 is the plain-member case; any other value allows deleting files created by others.
     */
    int groupRole;

    public void setupViews() {
        findViews(headerView);
        titleView.setText(2131624224);
        subtitleView.setText(2131624501);
        subtitleView.setVisibility(View.VISIBLE);

        setupSwipeMenu();

        fileAdapter = new FileModelAdapter(context, 2131427500);
        menuListView.setAdapter(fileAdapter);

        // Asynchronous: the adapter starts empty and is filled on success, while an error leaves
        // it as it is.
        QDClient.getInstance().getGroupManager().getGroupFile(groupId, new QDResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The result object is cast without a check to a list of file models.
                showFiles((List<QDFileModel>)o);
            }

            @Override
            public void onError(String desc) {

            }

            public void showFiles(List<QDFileModel> fileModels) {
                fileAdapter.setItems(fileModels);
            }
        });

        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int pos, SwipeMenu menu, int index) {
                // Held as final so the delete callback can find this exact object later, even if
                // the list has shifted meanwhile.
                final QDFileModel mo = fileAdapter.getItem(pos);
                // managers and owners may delete any file, members only their own
                if (groupRole != 0 || mo.getCreateUaccount()
                        .equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                    // Deletion sends the item's id, the same one openFile names the local copy by.
                    String id = mo.getId();
                    // Runs when groupRole is nonzero, or when the item's creator matches the login
                    // account ignoring case. Because of short-circuiting, the account comparison
                    // runs only for role 0.
                    QDClient.getInstance().getGroupManager().deleteGroupFile(groupId, id, new QDResultCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            // Searches by identity rather than reusing pos, because items may have
                            // moved while the request was pending, for example through an upload
                            // inserted at index 0.
                            for (int i = 0; i < fileAdapter.getCount(); i++) {
                                if (fileAdapter.getItem(i) == mo) {
                                    fileAdapter.removeAt(i);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onError(String desc) {

                        }
                    });
                }
                return false;
            }
        });
    }

    String title;
    int color;

    /**
     * Reads the title and color fields, so they must be set before setupViews calls this. Each row
     * gets one menu item 90 dp wide.
     */
    private void setupSwipeMenu() {
        
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                menu.addMenuItem(AppUtils.createSwipeMenuItem(context, AppUtils.dp2px(context, 90), title,
                        color));
            }
        };
        // set creator
        menuListView.setMenuCreator(creator);
    }

    private FileModelAdapter fileAdapter;

    /**
     * Request code 1001 is the one the subclass's onActivityResult routes to uploadFile.
     */
    public void openFilePicker() {
        QDFileActivity_.createBuilder(context).startForResult(1001);
    }

    public void openFile(int pos) {
        QDFileModel item = fileAdapter.getItem(pos);
        // The local name joins the id and the last path segment of the name. For example, id 42
        // with name dir/a.pdf maps to TEMP_PATH + 42_a.pdf, so files with the same name but
        // different ids stay apart.
        String fileToDownloadPath = QDStorePath.TEMP_PATH +item.getId() + "_" + new File(item.getName()).getName();
        File file = new File(fileToDownloadPath);
        // An existing copy is opened without downloading again.
        if (file.exists()) {
            AppUtils.openFile(context, fileToDownloadPath);
        } else {
            String downloadUrl = AppUtils.getBaseUrl() + item.getUrl();

            // The dialog is hidden on both success and failure; progress updates are ignored.
            getLoadingDialog().showLoading();

            QDClient.getInstance().getFileManager().downloadFile(fileToDownloadPath, downloadUrl,
                    new QDFileDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(String filePath) {
                            getLoadingDialog().hideLoading();
                            AppUtils.openFile(context, filePath);
                        }

                        @Override
                        public void onDownLoadFailed(String desc) {
                            getLoadingDialog().hideLoading();
                            QDUtil.showToast(context, desc);
                        }

                        @Override
                        public void onDownLoading(int progress) {

                        }
                    });
        }
    }

    void uploadFile(int resultCode, File file) {
        // Any result other than RESULT_OK does nothing.
        if (resultCode == RESULT_OK) {
            getLoadingDialog().showLoading();
            Map<String,String>params = new HashMap<>();
            params.put("name", file.getName());
            params.put("type","group");
            params.put("group_id", groupId);
            // The upload is tagged as a group file for groupId and the current login account.
            params.put("account", QDLoginInfo.getInstance().getAccount());

            QDClient.getInstance().getFileManager().uploadFile(file, params, new QDFileCallBack() {
                @Override
                public void onUploading(String fileName, int progress) {

                }

                @Override
                public void onUploadSuccess(Object o) {
                    showUploadedFile((QDFileModel)o);

                }

                @Override
                public void onUploadFailed(String desc) {
                    // On failure only the dialog is hidden; no item is added.
                    getLoadingDialog().hideLoading();
                }

                public void showUploadedFile(QDFileModel o) {
                    getLoadingDialog().hideLoading();
                    // New uploads appear first in the list.
                    fileAdapter.insert(0, o);
                }
            });
        }
    }
}
