/*
 * Orders ad entities by the content length their download URL reports, smallest first. sort
 * fetches each length over HTTP on the calling thread, one URL after another. It wraps each entity
 * with its size in a SizedAd, sorts those, and returns a new list of the entities.
 */
package com.to.tosdk.ad.sort;

import com.tmsdk.module.ad.StyleAdEntity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 广告大小排序器
 *
 */
public class AdSizeSorter implements AdSorter<StyleAdEntity> {

    @Override
    public List<StyleAdEntity> sort(List<StyleAdEntity> adList) {
        // A single-item list is returned as is, with no network calls. An empty list goes through
        // the method and comes back as a new empty list.
        if (adList == null || adList.size() == 1) {
            return adList;
        }
        List<SizedAd> sizedAdList = new ArrayList<>();
        for (StyleAdEntity ad : adList) {
            sizedAdList.add(new SizedAd(fetchContentLength(ad.mDownloadUrl), ad));
        }

        Collections.sort(sizedAdList, new Comparator<SizedAd>() {
            @Override
            public int compare(SizedAd ad1, SizedAd ad2) {
                // Ascending order. Lengths are at least -1, so the subtraction cannot overflow.
                // Collections.sort is stable, so ties keep their input order. Example: sizes 300,
                // -1 and 0 come out as -1, 0, 300.
                return ad1.size - ad2.size;
            }
        });

        adList = new ArrayList<>();
        for (SizedAd ad : sizedAdList) {
            adList.add(ad.entity);
        }
        return adList;
    }

    /**
     * 获取文件内容长度
     *
     * @return 文件内容长度
     */
    private int fetchContentLength(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength makes the connection and returns -1 when the server gives no
            // length.
            return conn.getContentLength();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static class SizedAd {

        public int size;
        public StyleAdEntity entity;

        public SizedAd(int size, StyleAdEntity entity) {
            this.size = size;
            this.entity = entity;
        }
    }

}
