/*
 * Lets the user pick one file and returns it to the caller in the "selectedFile" extra with
 * RESULT_OK. Files come from one of two sources: a flat list of the app's own files plus message
 * files still present on disk, or a browsable tree starting at external storage. The filter
 * label's text records which source is shown, and showingAppFiles decides what an item click and
 * Back do. currentDir and the right-hand button's path text change together as the user enters and
 * leaves folders.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanix.base.bean.QDFileBody;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.config.QDStorePath;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.http.QDGson;
import com.qd.kit.bean.QDFile;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppUtils;
import unnamed.FileListAdapter;
import unnamed.FriendSorter;

public class QDFileActivity extends QDBaseActivity {
   View rootView;
   ListView lvFile;
   TextView tvFilter;
   LinearLayout llFilter;
   String storageRootLabel;
   String appFilesLabel;
   private FileListAdapter fileAdapter;
   private File currentDir;
   private boolean showingAppFiles;
   private List<QDFile> appFileList;
   /**
    * Hidden entries are dropped from directory listings only; the app file list does not use this
    * filter.
    */
   FileFilter visibleFilter = new FileFilter() {
      @Override
      public boolean accept(File file) {
         return !file.isHidden();
      }
   };

   /**
    * Opens on the app file list when it has at least one entry, and falls back to external storage
    * only when it is empty, e.g. no files in the app folder and no surviving message files.
    */
   public void setupFileList() {
      this.findViews(this.rootView);
      this.appFileList = this.loadAppFiles();
      if (this.appFileList.size() == 0) {
         this.titleView.setText(this.storageRootLabel);
         this.showingAppFiles = false;
         this.tvFilter.setText(this.storageRootLabel);
         this.currentDir = Environment.getExternalStorageDirectory();
         List<QDFile> files = this.listDirectory(this.currentDir);
         this.fileAdapter = new FileListAdapter(this, files);
      } else {
         this.titleView.setText(this.appFilesLabel);
         this.showingAppFiles = true;
         this.tvFilter.setText(this.appFilesLabel);
         this.fileAdapter = new FileListAdapter(this, this.appFileList);
      }

      this.lvFile.setAdapter(this.fileAdapter);
   }

   private List<QDFile> loadAppFiles() {
      List<QDFile> result = new ArrayList<>();
      // Every entry of the app file folder is added first, then the file messages whose path still
      // exists; FriendSorter then orders the combined list.
      String appFilePath = QDStorePath.APP_FILE_PATH;
      File[] files = (new File(appFilePath)).listFiles();

      for (File file : files) {
         QDFile fileBean = this.toFileBean(file);
         result.add(fileBean);
      }

      List<QDMessage> fileMessages = QDMessageDao.getInstance().getExistFileMessages();

      for (QDMessage message : fileMessages) {
         String filePath = message.getFilePath();
         // Message files that have been deleted from disk are skipped, so every listed entry
         // points at an existing file.
         if ((new File(filePath)).exists()) {
            QDFile fileBean = this.messageToFileBean(message);
            result.add(fileBean);
         }
      }

      return FriendSorter.sortFileBeans(result);
   }

   private QDFile toFileBean(File file) {
      QDFile fileBean = new QDFile();
      fileBean.setPath(file.getPath());
      fileBean.setDate(file.lastModified());
      String size = AppUtils.formatSize(file.length());
      fileBean.setSize(size);
      fileBean.setName(file.getName());
      fileBean.setDirectory(false);
      return fileBean;
   }

   private QDFile messageToFileBean(QDMessage message) {
      QDFile fileBean = new QDFile();
      fileBean.setPath(message.getFilePath());
      // Name and size come from the message's JSON file info rather than from the file on disk,
      // and the date is the message create time divided by 1000.
      String fileInfo = message.getFileInfo();
      QDFileBody body = QDGson.getGson().fromJson(fileInfo, QDFileBody.class);
      fileBean.setDate(message.getCreateTime() / 1000L);
      fileBean.setName(body.getName());
      fileBean.setDirectory(false);
      fileBean.setSize(AppUtils.formatSize(body.getSize()));
      return fileBean;
   }

   private List<QDFile> listDirectory(File dir) {
      List<QDFile> result = new ArrayList<>();
      File[] listed = dir.listFiles(this.visibleFilter);
      // listFiles returns null when the directory cannot be read, and that case becomes an empty
      // listing here.
      List<File> children = listed == null ? new ArrayList<File>() : Arrays.asList(listed);
      List<File> sortedChildren = FriendSorter.sortFiles(children);

      for (File child : sortedChildren) {
         QDFile fileBean = new QDFile();
         fileBean.setDate(child.lastModified());
         fileBean.setDirectory(child.isDirectory());
         if (child.isDirectory()) {
            File[] grandChildren = child.listFiles();
            // Folders show a child count instead of a size, counting 0 when their contents cannot
            // be read; files show a formatted size.
            int total = grandChildren == null ? 0 : grandChildren.length;
            fileBean.setTotal(total);
         } else {
            String size = AppUtils.formatSize(child.length());
            fileBean.setSize(size);
         }

         fileBean.setName(child.getName());
         fileBean.setPath(child.getPath());
         result.add(fileBean);
      }

      return result;
   }

   /**
    * Tapping the filter label shows the choice panel, and tapping the panel or either choice hides
    * it again.
    */
   public void onClick(View view) {
      switch(view.getId()) {
      case 2131296690:
         this.llFilter.setVisibility(View.GONE);
         break;
      case 2131296967:
         this.llFilter.setVisibility(View.GONE);
         // Switches only when the other source is showing, judged by comparing the label text
         // without regard to case, so picking the source already shown just closes the panel. The
         // path button is hidden because the app list has no folders.
         if (this.tvFilter.getText().toString().equalsIgnoreCase(this.storageRootLabel)) {
            this.showingAppFiles = true;
            this.rightButton.setVisibility(View.GONE);
            this.tvFilter.setText(this.appFilesLabel);
            this.titleView.setText(this.appFilesLabel);
            List<QDFile> appFiles = this.loadAppFiles();
            this.fileAdapter.setFiles(appFiles);
         }
         break;
      case 2131296979:
         this.llFilter.setVisibility(View.GONE);
         if (this.tvFilter.getText().toString().equalsIgnoreCase(this.appFilesLabel)) {
            this.showingAppFiles = false;
            this.tvFilter.setText(this.storageRootLabel);
            this.titleView.setText(this.storageRootLabel);
            this.currentDir = Environment.getExternalStorageDirectory();
            List<QDFile> files = this.listDirectory(this.currentDir);
            this.fileAdapter.setFiles(files);
         }
         break;
      case 2131296997:
         this.llFilter.setVisibility(View.VISIBLE);
      }

   }

   public void onItemSelected(int position) {
      // In the app list any row is returned at once. In the storage tree a folder is opened and a
      // file is returned.
      QDFile selected = this.fileAdapter.getFile(position);
      this.currentDir = new File(selected.getPath());
      if (this.showingAppFiles) {
         Intent intent = new Intent();
         intent.putExtra("selectedFile", this.currentDir);
         this.setResult(RESULT_OK, intent);
         this.finish();
      } else if (this.currentDir.isDirectory()) {
         // The folder name is added to the path button before the listing is replaced, keeping the
         // button in step with currentDir.
         this.showPathSegment(this.currentDir);
         List<QDFile> files = this.listDirectory(this.currentDir);
         this.fileAdapter.setFiles(files);
      } else {
         Intent intent = new Intent();
         intent.putExtra("selectedFile", this.currentDir);
         this.setResult(RESULT_OK, intent);
         this.finish();
      }

   }

   /**
    * The first folder entered makes the button visible with just its name, and deeper folders
    * append "/name", e.g. "A" then "A/B".
    */
   private void showPathSegment(File dir) {
      if (this.rightButton.getVisibility() == View.GONE) {
         this.rightButton.setVisibility(View.VISIBLE);
         this.rightButton.setText(dir.getName());
      } else {
         this.rightButton.append("/" + dir.getName());
      }

   }

   private void popPathSegment() {
      String path = this.rightButton.getText().toString();
      // Drops the last segment, e.g. "A/B" becomes "A". A single segment clears and hides the
      // button, which matches a return to the storage root.
      if (path.contains("/")) {
         int lastSlash = path.lastIndexOf("/");
         String parentPath = path.substring(0, lastSlash);
         this.rightButton.setText(parentPath);
      } else {
         this.rightButton.setText("");
         this.rightButton.setVisibility(View.GONE);
      }

   }

   @Override
   public void onBackPressed() {
      // Back closes the screen from the app list or at the storage root. Below the root it moves
      // to the parent folder, e.g. from root/A/B to root/A, trims the path button and relists.
      if (this.showingAppFiles) {
         this.finish();
      } else {
         String currentPath = this.currentDir.getAbsolutePath();
         String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
         if (currentPath.equalsIgnoreCase(rootPath)) {
            this.finish();
         } else {
            this.popPathSegment();
            String absolutePath = this.currentDir.getAbsolutePath();
            int lastSlash = absolutePath.lastIndexOf("/");
            String parentPath = absolutePath.substring(0, lastSlash);
            this.currentDir = new File(parentPath);
            List<QDFile> files = this.listDirectory(this.currentDir);
            this.fileAdapter.setFiles(files);
         }
      }

   }
}
