/*
 * Downloads a zip over HTTP into path + ".zip" and extracts it into the directory path on an
 * AsyncTask, reporting to a downloadCallback. doInBackground creates the directory and, if the zip
 * already exists, only extracts it. Otherwise it streams the URL into the file and publishes
 * percent progress. It extracts once the written size matches the reported length or the length is
 * unknown; on a mismatch it deletes the file and downloads again. Exceptions delete the extraction
 * directory and publish an error marker, which onProgressUpdate turns into onProgressUpdateError.
 * CancaleTask sets a flag that the download loop polls, and onCancelled removes the partial files.
 */
package com.belvitia.lelstudent.utils.downutil;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belvitia.lelstudent.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadCommon {
    /**
     * STATU and UPDATE travel as the first publishProgress value, telling onProgressUpdate whether
     * the call is an error flag or a download percentage.
     */
    private static final int STATU = 1;
    private static final int UPDATE = 2;
    /**
     * Kept so CancaleTask can check the task's status and cancel it; each DownLoadAndDecZip call
     * replaces it.
     */
    private AsyncTask<String, Integer, byte[]> task;
    private boolean isCancle;

    /**
     * 下载zip包并自动解压
     *
     * @param path   指定解压路径
     * @param dowurl 下载地址
     */
    public void DownLoadAndDecZip(final String path, final String dowurl, final downloadCallback callback) {
        task = new AsyncTask<String, Integer, byte[]>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                callback.onPrepPreExecute();
            }

            @Override
            protected void onProgressUpdate(Integer... progresses) {
                super.onProgressUpdate(progresses);
                // progresses[0] selects the kind of update; progresses[1] carries its value.
                switch (progresses[0]) {
                    case STATU:
                        callback.onProgressUpdateError();
                        break;
                    case UPDATE:
                        // The callback receives the remaining percentage, so 30 percent downloaded
                        // arrives as 70.
                        callback.onProgressUpdate(100 - progresses[1]);
                        break;
                }

            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                //取消异步 之后  删除未下载完成的文件
                File file = new File(path + ".zip");
                File file1 = new File(path);
                //删除文件夹和文件
                if (file.exists()) {
                    file.delete();
                }
                if (file1.exists()) {
                    file1.delete();
                }
                LogUtil.e("取消", "onCancelled");
            }

            @Override
            protected void onPostExecute(byte[] result) {
                LogUtil.e("Tag", "onPostExecute");
                super.onPostExecute(result);
                callback.onPostExecute();
            }

            @Override
            protected byte[] doInBackground(String... params) {
                File file = new File(path);
                try {
                    if (!file.exists()) {
                        //  如果文件夹不存在，则创建文件夹
                        LogUtil.e("DownLoadCommon", "创建文件夹：" + file.mkdirs());
                    }
                    //创建zip文件
                    File file1 = new File(path + ".zip");
                    if (!file1.exists()) {
                        //指定读写执行权限
                        file1.setReadable(true);
                        file1.setWritable(true);
                        file1.setExecutable(true);
                    } else {
                        //zip包已存在，直接解压
                        upZipFile(file1, file.getAbsolutePath(), new IProgress() {
                            @Override
                            public void onProgress(int i) {
                            }

                            @Override
                            public void onDone() {
                            }

                            @Override
                            public void onError(String msg) {
                            }
                        });
                        return null;
                    }
                    //判断下载路径不为空的情况下才继续执行
                    while (!TextUtils.isEmpty(dowurl)) {
                        if (isCancle) {
                            return null;
                        }
                        //建立网络连接
                        URL url = new URL(dowurl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // A connect or read timeout throws, which lands in the catch below and
                        // reports the error.
                        conn.setConnectTimeout(60 * 1000);
                        conn.setReadTimeout(60 * 1000);
                        conn.connect();
                        InputStream input = conn.getInputStream();
                        // getContentLength returns -1 when the server sends no length.
                        long length = conn.getContentLength();
                        long temp = 0;
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(file1);   //创建文件输出流对象用来向硬盘写数据
                            byte[] bt = new byte[1024];     //设置缓存
                            int len;    //创建数据长度

                            //开始下载
                            while ((len = input.read(bt)) != -1) {
                                if (isCancle) { //主线程取消任务后停止下载
                                    // Returning here still runs the finally block, so the streams
                                    // and connection are closed; the partial zip stays for
                                    // onCancelled to delete.
                                    return null;
                                }
                                temp += len;
                                // The product is computed in long before narrowing, e.g. 512000 of
                                // 1024000 bytes gives 50.
                                int data = (int) (temp * 100 / length);
                                publishProgress(UPDATE, data);
                                fileOutputStream.write(bt, 0, len);
                            }
                            //刷新并关闭打开的流
                            fileOutputStream.flush();
                        } finally {
                            input.close();
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                            //关闭连接
                            conn.disconnect();
                        }

                        //如果下载的文件大小完整则将其解压,否则则重新下载
                        if (length < 0 || length == file1.length()) {
                            // upZipFile signals failure by throwing IOException, which is handled
                            // by the catch below.
                            upZipFile(file1, file.getAbsolutePath(), new IProgress() {
                                @Override
                                public void onProgress(int i) {

                                }

                                @Override
                                public void onDone() {

                                }

                                @Override
                                public void onError(String msg) {
                                    callback.onErrorMsg(msg);
                                }
                            });
                            LogUtil.e("upzipfile------", "下载文件成功！！" + file.getAbsolutePath());
                            return null;
                        } else {
                            file1.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes the extraction directory recursively, calls onCancelled to delete
                    // the zip, then publishes STATU so the error reaches the callback on the main
                    // thread.
                    deleteDir(file);
                    onCancelled();
                    //发现错误则返回标识 在onProgressUpdate（）判断是否要弹框表示下载失败
                    publishProgress(STATU, 1);
                    return null;
                }
                return null;
            }
        };
        task.execute();
    }


    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     */
    private void deleteDir(final File dir) {
        // Depth-first: children are removed before their directory, because File.delete fails on a
        // directory that still has contents.
        if (!dir.exists())
            return;      //判断是否待删除目录是否存在
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                dir.delete();
            }
            for (int i = 0; i < files.length; i++) {
                deleteDir(files[i]);      //递归删除目录中的子目录下
            }
        }
        dir.delete();       //目录此时为空，可以删除
    }

    /**
     * @param file    要解压的ZIP文件 unZipFiled
     * @param dirStr  解压到某个目录
     * @param callback 解压进度回调
     * @throws IOException
     */
    private void upZipFile(File file, String dirStr, IProgress callback) throws IOException {
        // The summed uncompressed size is the denominator for extraction progress.
        long total = getZipSize(file);
        long count = 0;
        //解压目录不存在则创建
        File _f = new File(dirStr);
        if (!_f.exists())
            //noinspection ResultOfMethodCallIgnored
            _f.mkdirs();
        ZipFile zipFile = new ZipFile(file);
        try {
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            ZipEntry zipEntry;
            InputStream input;
            OutputStream output;
            byte[] bt = new byte[1024];
            int len;
            while (enumeration.hasMoreElements()) {
                zipEntry = enumeration.nextElement();
                //如果是目录就跳过
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    String dirstr = dirStr + zipEntry.getName();
                    LogUtil.e("dirstr", dirstr);
                    // Directory entries create nothing here; getRealFileName creates the parent
                    // directories when a file entry under them is reached.
                    dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
                    File f = new File(dirstr);
                    continue;
                }
                // Both the raw entry name and the decoded target are checked, so an entry such as
                // "../x.txt" that resolves outside dirStr throws before anything is written and
                // aborts extraction.
                if (!isInsideDir(_f, new File(_f, zipEntry.getName()))) {
                    throw new IOException("Invalid zip entry: " + zipEntry.getName());
                }
                File target = getRealFileName(dirStr, zipEntry.getName());
                if (!isInsideDir(_f, target)) {
                    throw new IOException("Invalid zip entry: " + zipEntry.getName());
                }
                //防止应用程序被析构/重进后 重复解压
                if (target.exists()) {
                    continue;
                }
                output = new BufferedOutputStream(
                        new FileOutputStream(target));
                try {
                    input = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                    try {
                        while ((len = input.read(bt, 0, 1024)) != -1) {
                            output.write(bt, 0, len);
                            count += len;
                            // Maps extraction onto 80 to 100: half of total written gives 80 + 10
                            // = 90.
                            callback.onProgress((int) (((count * 20) / total) + 80));
                        }
                    } finally {
                        input.close();
                    }
                } finally {
                    output.close();
                }
            }
            callback.onDone();
        } finally {
            //关闭zipFileInputStream
            zipFile.close();
        }
        LogUtil.e("-=-=-==-=-=", "删除zip文件：" + file.getAbsolutePath().toString());
    }

    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     *
     * @param //baseDir     指定根目录
     * @param //absFileName 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    private File getRealFileName(String baseDir, String absFileName) {
        //如果文件名中有斜线，则说明在当前目录下应该首先建立子目录
        String[] dirs = absFileName.split("/");

        //先以全路径的文件名创建，这样才能递归保证目录的建立
        File ret = new File(baseDir);
        // Every segment but the last is re-decoded and joined under baseDir, and those directories
        // are created; e.g. "a/b/c.txt" creates baseDir/a/b and returns baseDir/a/b/c.txt. If
        // decoding throws, a segment keeps its original text.
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                String dirs1 = dirs[i];
                try {
                    dirs1 = new String(dirs1.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, dirs1);
            }

            if (!ret.exists())
                //noinspection ResultOfMethodCallIgnored
                ret.mkdirs();
        }
        String dirs2 = dirs[dirs.length - 1];
        try {
            dirs2 = new String(dirs2.getBytes("8859_1"), "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ret = new File(ret, dirs2);
        return ret;
    }

    /**
     * 判断目标文件是否位于指定目录之内
     */
    private boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // A separator is appended to the base before the prefix test, so "/data/out2" is not taken
        // as inside "/data/out".
        return targetPath.equals(basePath) || targetPath.startsWith(
                basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * 返回压缩文件的总大小
     */
    private long getZipSize(File zipfile) {
        // Sums the uncompressed entry sizes; any IOException while opening or reading yields 0.
        ZipFile f = null;
        try {
            f = new ZipFile(zipfile);
            long total = 0;
            Enumeration zipEntries = f.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) zipEntries.nextElement();
                total += zipEntry.getSize();
            }
            return total;
        } catch (IOException e) {
            return 0;
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 取消异步
     */
    public void CancaleTask() {
        // Only a RUNNING task is cancelled; cancel(true) interrupts the worker, and AsyncTask then
        // calls onCancelled instead of onPostExecute.
        if (task != null) {
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                isCancle = true;
                task.cancel(true);
            }
        }
    }

    /**
     * onPrepPreExecute, onProgressUpdateError, onProgressUpdate and onPostExecute are invoked from
     * AsyncTask's main-thread hooks.
     */
    public interface downloadCallback {
        void onPrepPreExecute();

        void onProgressUpdateError();

        void onProgressUpdate(int i);

        void onPostExecute();

        void onErrorMsg(String msg);
    }
}
