/*
 * Strategy that takes a list of ad entities and returns them reordered.
 */
package com.to.tosdk.ad.sort;

import com.tmsdk.module.ad.BaseAdEntity;

import java.util.List;

/**
 * 广告排序器
 *
 */
public interface AdSorter<AD extends BaseAdEntity> {
    List<AD> sort(List<AD> adList);
}
