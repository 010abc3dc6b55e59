/*
 * Manages coloring-page images. The originals come from the packed data file through FcSingle. The
 * user's progress is kept as PNG files named by image id, in a color folder under the app's
 * external files directory. readPreviewFromId returns either the original color image or the saved
 * progress image, and builds and saves a grayscale version when no saved file exists.
 * readPoleFromId builds a Pole from the original and restores its progress from the saved file if
 * there is one. savePreview writes that file and removePreview deletes it.
 */
package com.talmelin.pixel.pllib.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.talmelin.pixelart.lib.fs.FcSingle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Управление временными данными
 */
public class FileCash {
    private Context context;  // контекст приложения

    private final String LOG_TAG = "F_CASH"; // тег логов

    private final String FOLDER = "color";

    public FileCash(Context context) {
        this.context = context;

    }

    /**
     * Прочитать зображение с диска
     * @param id id изображения
     * @param color цветное или нет
     * @return
     * @throws IOException
     */
    public Bitmap readPreviewFromId(String id, boolean color) throws IOException {
        Bitmap b = null;

        // загрузка из файла, если без фильтра и файл существует
        if(!color){
            // A missing or undecodable file leaves b null, which falls through to rebuilding the
            // image from the data file.
            try {
                FileInputStream fis = new FileInputStream(getAlbumStorageDir(FOLDER) + File.separator + id);

                b = BitmapFactory.decodeStream(fis);

                fis.close();
            } catch (IOException e) {

            }
            if(b != null)
                return b;
        }

        // An IOException from the data file is only printed, and the method then returns b, which
        // is still null if reading failed.
        try {
            byte[] data = FcSingle.getInst().readFile(id);
            b = BitmapFactory.decodeByteArray(data, 0, data.length);

            int[] imgPixels = new int[b.getWidth() * b.getHeight()];
            b.getPixels(imgPixels, 0, b.getWidth(), 0, 0, b.getWidth(),
                    b.getHeight());


            if(color)
                return b;

            for (int i = 0; i < imgPixels.length; i++) {
                // Luma uses weights 77, 150 and 29, which sum to 256, so the shift by 8 divides by
                // 256; pure red 0xFFFF0000 gives 255*77 = 19635, and 19635 >>> 8 = 76.
                int gr = ((imgPixels[i] >> 16 & 0xFF) * 77 + (imgPixels[i] >> 8 & 0xFF) * 150 + (imgPixels[i] & 0xFF) * 29) >>> 8;
                // A result of 0 is raised to 10, so no gray pixel ends up pure black.
                if(gr == 0) gr = 10;
                imgPixels[i] = Color.rgb(gr, gr, gr);
            }

            // A new ARGB_8888 bitmap is made because a bitmap decoded with default options is
            // immutable and would reject setPixels.
            b =  Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);

            b.setPixels(imgPixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());

            // After this save, a later call with color false loads the gray image from disk
            // instead of recomputing it.
            savePreview(b, id);

        } catch (IOException e) { e.printStackTrace(); }

        return b;
    }


    /**
     * Удалить преветью
     * @param id id  изображения
     */
    public void removePreview(String id){
        try{
            final File folder = new File(getAlbumStorageDir(FOLDER) + File.separator + id);

            if(folder.exists())
                folder.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Прочитать битмап с диска
     * @param id id  изображения
     * @return
     */
    public Pole readPoleFromId(String id) {




        Bitmap b = null;



        try {
            // b stays null when no progress file exists, which selects calcPreview below instead
            // of calcRestore.
            FileInputStream fis = new FileInputStream(getAlbumStorageDir(FOLDER) + File.separator + id);

            b = BitmapFactory.decodeStream(fis);

            fis.close();
        } catch (IOException e) {

        }


        Bitmap orig;
        try {
            byte[] data = FcSingle.getInst().readFile(id);
            orig = BitmapFactory.decodeByteArray(data, 0, data.length);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // calcRestore reads width*height pixels from b, so the saved image must be at least as
        // large as orig.
        Pole pole = new Pole(orig);
        if(b != null) {
            pole.calcRestore(b);
        }else {
            pole.calcPreview();
        }

        return pole;

    }

    /**
     * Сохранить в папку превью
     * @param b битмап
     * @param id id  изображения
     */
    public void savePreview(Bitmap b, String id){

        // Any existing file for this id is overwritten; a missing folder causes
        // FileNotFoundException, which is only printed.
        File file = new File(getAlbumStorageDir(FOLDER) + File.separator + id);


        FileOutputStream fos = null;

        try {

            fos = new FileOutputStream(file);

            // PNG is lossless, so the colors saved here read back exactly in calcRestore.
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {

            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {   }
        }
    }



    /**
     * Вернуть папку для файла данных
     * @return папка в каталоге приложения
     */
    private File getAlbumStorageDir(String name) {
        // If mkdirs fails, only an error is logged, and the File is still returned.
        File file = new File(context.getExternalFilesDir(null), name);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e(LOG_TAG, "Директория не создана");
            }
        }


        return file;
    }



}
