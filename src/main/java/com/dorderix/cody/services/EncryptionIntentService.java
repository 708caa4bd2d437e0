package com.dorderix.cody.services;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorderix.cody.AloMovesApplication;
import com.dorderix.cody.model.dataStructure.downloads.DownloadFileInfo;
import com.dorderix.cody.model.database.DownloadState;
import com.dorderix.cody.model.database.DownloadsContract;
import com.dorderix.cody.view.lib.EncryptionUtils;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in a service on a
 * separate handler thread.
 */
public class EncryptionIntentService extends IntentService {
    public static final String BROADCAST_ACTION_DOWNLOAD_COMPLETED = "com.dorderix.cody" +
            ".DOWNLOAD_COMPLETED";
    public static final String EXTRA_COMPLETED_VIDEO_ID = "completed_video_id";
    public static final String EXTRA_PLAYING_VIDEO_ID = "playing_video_id";
    public static final String TEMP_FILE_EXTENSION = "_temp";

    private static final int ENCRYPTION_ARRAY_SIZE = 256;
    private static final int MAX_LIMIT = 1024;
    private LocalBroadCastReceiver mLocalBroadcastReceiver;
    public EncryptionIntentService() {
        super("com.dorderix.cody.services.EncryptionIntentService");
        setIntentRedelivery(true);
    }


    private int completedVideoId = -1;

    public EncryptionIntentService(String name) {
        super(name);
        setIntentRedelivery(true);
    }



    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same IntentService, but it will not hold up anything else.
     * When all requests have been handled, the IntentService stops itself,
     * so you should not call {@link #stopSelf}.
     *
     * @param intent The value passed to {@link
     *               Context#startService(Intent)}.
     *               This may be null if the service is being restarted after
     *               its process has gone away; see
     *               {@link android.app.Service#onStartCommand}
     *               for details.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        DownloadsContract downloadsContract = new DownloadsContract();
        List<DownloadFileInfo> fileInfoList = downloadsContract.getAll128bitEncryptionFileEntries();
        if (fileInfoList.size() == 0) {
            SharedPreferences settings = AloMovesApplication.getInstance().getSharedPreferences("MyPrefsFile", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("ShouldRunRe-encryptionService", false);
            editor.apply();
            return;
        }
        // Register listener to receive messages when the video download finishes.
        if (mLocalBroadcastReceiver == null) {
            mLocalBroadcastReceiver = new LocalBroadCastReceiver();
            IntentFilter filter = new IntentFilter(BROADCAST_ACTION_DOWNLOAD_COMPLETED);
            LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver,
                    filter);
        }

        for (DownloadFileInfo fileInfo : fileInfoList) {
            // if the file's state is completed or completed while playing && it wasn't re-encrypted, go ahead and
            // re-encrypt it.
            if (fileInfo.fileState == DownloadState.COMPLETED || fileInfo.videoId == completedVideoId) {
                try {
                    if (fileInfo.encryptionStatus == 3) {  //re-encrypted, but the original file was not replaced yet
                        int currentlyPlayingVideoId =
                                AloMovesApplication.getInstance().getSharedPreferences
                                        ("MyPrefsFile", 0).getInt
                                        ("currently_playing_video", -1);

                        if (currentlyPlayingVideoId != fileInfo.videoId) {
                            onReEncryptionSucceeded(fileInfo, downloadsContract);
                        }
                    } else if (fileInfo.encryptionStatus == 2) {
                        // a previous run was interrupted; clean up its leftovers and start over
                        onReEncryptionFailed(fileInfo);
                        reEncyprtFile(fileInfo, downloadsContract);
                    } else {
                        reEncyprtFile(fileInfo, downloadsContract);
                    }
                } catch (Exception e) {
                    onReEncryptionFailed(fileInfo);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocalBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
        }
    }

    private void reEncyprtFile(DownloadFileInfo fileInfo, DownloadsContract downloadsContract) throws IOException,
            KeyChainException, CryptoInitializationException {
        // Re-encrypts into a temp file, which replaces the original once it succeeds.
        File destinationFile = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        StatFs stat = new StatFs(destinationFile.getAbsolutePath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();

        if (fileInfo.fileTotalSizeBytes < bytesAvailable) { //there is enough space to re-encrypt the file
            downloadsContract.updateFileInfoEncryptionState(fileInfo.fileUrl, 0, 2);
            File tempFile = new File(fileInfo.fileLocalPath + TEMP_FILE_EXTENSION);
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            File fileToDecrypt = new File(fileInfo.fileLocalPath);
            String fileName = fileToDecrypt.getName();

            byte[] encryptionArray = getDecryptionArray(fileToDecrypt);
            byte[] decryptionArray = getEncryptingShuffleArray(fileName, true);

            int read;
            FileInputStream fileInputStream = new FileInputStream(fileToDecrypt);
            OutputStream outputStream = new FileOutputStream(tempFile, true);

            byte[] inputBuffer = new byte[MAX_LIMIT];
            while ((read = fileInputStream.read(inputBuffer)) != -1) {
                for (int i = 0; i < read; i++) {
                    inputBuffer[i] = encryptionArray[inputBuffer[i] >= 0 ?
                            inputBuffer[i] : inputBuffer[i] + ENCRYPTION_ARRAY_SIZE];
                }
                writeBytesToFile(inputBuffer, read, decryptionArray, outputStream);
            }

            fileInputStream.close();
            outputStream.flush();
            outputStream.close();
            // check if its a scenario where player is currently playing. so he will not be able to delete the file
            int currentlyPlayingVideoId =
                    AloMovesApplication.getInstance().getSharedPreferences
                            ("MyPrefsFile", 0).getInt
                            ("currently_playing_video", -1);
            if (currentlyPlayingVideoId != fileInfo.videoId) {

                onReEncryptionSucceeded(fileInfo, downloadsContract);
            } else {
                downloadsContract.updateFileInfoEncryptionState(fileInfo.fileUrl, 0, 3);
            }
        } else { //not enough space.
            onReEncryptionFailed(fileInfo);
            // updating database, so it will try to re-encrypt it in next run.
            downloadsContract.updateFileInfoEncryptionState(fileInfo.fileUrl, 0, 0);
        }
    }

    private void onReEncryptionSucceeded(DownloadFileInfo fileInfo, DownloadsContract downloadsContract) {
        //since file re-encrypted and decrypted successfully, I can safely replace original file with decrypted/encrypted file.
        File destinationFile = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File fileToDecrypt = new File(fileInfo.fileLocalPath);
        String fileName = fileToDecrypt.getName();
        File file = new File(destinationFile, fileName);
        File tempFile = new File(fileInfo.fileLocalPath + TEMP_FILE_EXTENSION);
        if (!tempFile.renameTo(file)) {
            return;
        }
        if (!file.getAbsolutePath().equals(fileToDecrypt.getAbsolutePath())) {
            fileToDecrypt.delete();
        }

        fileInfo.encryptionKey = 1;
        downloadsContract.updateFileInfoEncryptionState(fileInfo.fileUrl, 1, 1);
        String keyFileName = fileName + "_keys";
        File key256File = new File(getApplicationContext().getFilesDir(), keyFileName);
        key256File.delete();
    }

    private void onReEncryptionFailed(DownloadFileInfo fileInfo) {
        File fileToDecrypt = new File(fileInfo.fileLocalPath);
        File tempFile = new File(fileInfo.fileLocalPath + TEMP_FILE_EXTENSION);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        String keyFileName = fileToDecrypt.getName() + "_256keys";
        File key256File = new File(getApplicationContext().getFilesDir(), keyFileName);
        if (key256File.exists()) {
            key256File.delete();
        }
    }

    private void writeBytesToFile(byte[] inputBuffer, int length, byte[]
            decryptionArray, OutputStream outputStream) throws IOException {
        for (int i = 0; i < length; i++) {
            inputBuffer[i] = decryptionArray[inputBuffer[i] >= 0 ? inputBuffer[i]
                    : inputBuffer[i] + ENCRYPTION_ARRAY_SIZE];
        }
        outputStream.write(inputBuffer, 0, length);
    }

    private byte[] getDecryptionArray(File file) throws KeyChainException, CryptoInitializationException,
            IOException {
        byte[] encryptionArray;

        String keyFileName = file.getName() + "_keys";
        File key128File = new File(getApplicationContext().getFilesDir(), keyFileName);

        // first decrypt the key file.
        FileInputStream inputStream = new FileInputStream(key128File);
        InputStream outputStream = EncryptionUtils.get128bitCipherInputStream(getApplicationContext(), inputStream);

        encryptionArray = new byte[ENCRYPTION_ARRAY_SIZE];
        new DataInputStream(outputStream).readFully(encryptionArray);
        outputStream.close();

        byte[] decryptionArray = new byte[ENCRYPTION_ARRAY_SIZE];
        for (int i = 0; i < decryptionArray.length; i++) {
            decryptionArray[encryptionArray[i] >= 0 ? encryptionArray[i] : (encryptionArray[i] +
                    ENCRYPTION_ARRAY_SIZE)] = (byte) i;
        }
        return decryptionArray;
    }

    private byte[] getEncryptingShuffleArray(String fileName, boolean shouldEncrypt) throws IOException,
            KeyChainException, CryptoInitializationException {
        byte[] decryptionArray = new byte[ENCRYPTION_ARRAY_SIZE];
        File file = getFilesDir();
        String key256fileName = fileName + "_256keys";
        File key256file = new File(file, key256fileName);
        if (shouldEncrypt) {
            Byte[] symbolArrayList = new Byte[decryptionArray.length];

            for (int i = 0; i < symbolArrayList.length; i++)
                symbolArrayList[i] = (byte) i;


            Collections.shuffle(Arrays.asList(symbolArrayList), new SecureRandom());
            for (int i = 0; i < decryptionArray.length; i++) {
                decryptionArray[i] = symbolArrayList[i];
            }

            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream
                    (key256file));

            OutputStream outputStream = EncryptionUtils.get256bitCipherOutputStream(getApplicationContext(),
                    bufferedOutputStream);

            outputStream.write(decryptionArray);
            outputStream.flush();
            outputStream.close();
        } else { //if should decrypt.

            FileInputStream inputStream = new FileInputStream(key256file);
            InputStream outputStream = EncryptionUtils.get256bitCipherInputStream(getApplicationContext(), inputStream);
            new DataInputStream(outputStream).readFully(decryptionArray);
            outputStream.close();
            inputStream.close();
        }
        return decryptionArray;
    }

    public class LocalBroadCastReceiver extends BroadcastReceiver {
        // Called when the BroadcastReceiver gets an Intent it's registered to receive
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(EncryptionIntentService.BROADCAST_ACTION_DOWNLOAD_COMPLETED))
                completedVideoId = intent.getIntExtra(EXTRA_COMPLETED_VIDEO_ID, -1);

        }
    }
}
