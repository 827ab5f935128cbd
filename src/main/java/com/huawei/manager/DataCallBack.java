package com.huawei.manager;

import com.huawei.common.PersonalContact;

import java.util.List;

/**
 * Progress of the contact import and export, called on the main thread.
 */
public interface DataCallBack {
    interface DataImportCallBack {
        void onImportSuccessful(int successCount, int totalCount);

        /**
         * @param errList the contacts not imported; null when the import failed
         */
        void onImportEnd(List<PersonalContact> errList, int successCount, int totalCount, int skipCount);
    }

    interface DataExportCallBack {
        /**
         * The export is finished when successCount equals totalCount.
         */
        void onExportSuccessful(int successCount, int totalCount);

        /**
         * The file could not be written; the export stopped.
         */
        void onExportFailed();
    }
}
