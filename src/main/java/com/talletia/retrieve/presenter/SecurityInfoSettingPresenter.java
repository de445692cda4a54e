/*
 * Drives the first-time security info screen, where the user enters a host name and a security
 * number, either typed or picked from contacts. On Next, checkValidity requires both fields and
 * extracts and validates the number with analyticNumber. Only after that are the number and host
 * name stored and the guide opened. A picked contact is read from the contacts Data table into the
 * shared fields phone, name, listItem and phoneCount. A single number fills the field at once;
 * several go to a chooser whose choice returns through handleAlertDialogClick.
 */
package com.talletia.retrieve.presenter;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.talletia.retrieve.R;
import com.talletia.retrieve.activity.InstructGuideViewActivity;
import com.talletia.retrieve.iview.ISecurityInfoSettingVIew;
import com.talletia.retrieve.utils.RetrieveConstant;
import com.talletia.retrieve.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class SecurityInfoSettingPresenter extends Presenter<ISecurityInfoSettingVIew>
{
    private String phone;
    private String contactName;
    private String name;
    /**
     * Numbers offered in the chooser; handleAlertDialogClick indexes into this array, so a
     * multi-number pick must have filled it first.
     */
    private String[] array;
    /**
     * Count of phone rows found for the last picked contact.
     */
    private int phoneCount;
    private ArrayList<String> listItem;
    /**
     * Held in a field so that the finally block can close it even when the query or the reading
     * throws.
     */
    private Cursor dataCursor;

    @Override
    public void init()
    {
        // The view is put on the controller's pending list so the controller can close it later as
        // a group.
        mController.addPendingActivity(mView);
        mView.checkNumberEmpty();
        mView.checkHostnameEmpty();
        mView.setEditTextSize();
    }
    
    public void handleChooseContactBtnClick()
    {
        mView.showContactChooser();
    }
    
    public void handleNextBtnClick(String securityNumber, String hostName)
    {
        if(checkValidity(securityNumber, hostName))
            mController.navigateTo(mContext, InstructGuideViewActivity.class);
    }

    private boolean checkValidity(String securityNumber, String hostName)
    {
        // An empty field fails without a toast; only an invalid number shows one, from
        // analyticNumber.
        boolean bResult = checkEmptyInput(securityNumber, hostName);
        if (bResult)
        {
            if (analyticNumber(securityNumber) == null)
            {
                bResult = false;
            }
            else
            {
                // analyticNumber has already stored the number, so the host name is stored only
                // once the number has passed.
                mController.setHostName(mContext, hostName);
                bResult = true;
            }
        }
        return bResult;
    }
    
    public boolean checkEmptyInput(String securityNumber, String hostName)
    {
        return !(TextHelper.isEmpty(securityNumber) || TextHelper.isEmpty(hostName));
    }
    
    /**
     * Accepts either a bare number or the contact form start flag, name, end flag, number. When
     * the text begins with the start flag, everything after the first end flag is kept; if there
     * is no end flag, indexOf gives -1, so -1 + 1 = 0 keeps the whole text. A valid result is
     * saved as the security number and returned. An invalid one shows a toast and returns null.
     */
    public String analyticNumber(String securityNumber)
    {
        String phone = securityNumber;
        if (securityNumber.startsWith(RetrieveConstant.NUMBER_START_FLAG))
        {
            phone = securityNumber.substring(securityNumber.indexOf(RetrieveConstant.NUMBER_END_FLAG) + 1);
        }
        
        if(!TextHelper.isPhoneNum(phone))
        {
            phone = null;
            mView.toastShow(mContext.getString(R.string.Toast_PhoneNumWrong));
        }
        else
        {
            mController.setSecurityNum(mContext, phone);
        }
        return phone;
    }
    
    /**
     * data is the result from the contact chooser; when it is null, nothing happens.
     */
    public void handlePickContactNumClick(Intent data)
    {
        if (data != null)
        {
            Uri uri = data.getData();

            // obtain the latest connectedID of the contact user
            long contactID = ContentUris.parseId(uri);

            // query the phone number of the selected user
            List<String> uriPathSegments = uri.getPathSegments();
            // A contact URI with fewer than three path segments throws an IllegalArgumentException
            // to the caller; the id has already been parsed by then.
            if (uriPathSegments.size() < 3)
            {
                throw new IllegalArgumentException();
            }
            
            try
            {
                // Selects only this contact's phone and structured-name rows, with the contact id
                // bound as a query argument.
                dataCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                        RetrieveConstant.COLUMNS, ContactsContract.Data.MIMETYPE + " IN ('"
                                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "','"
                                + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "')" + " AND "
                                + ContactsContract.Data.CONTACT_ID + " = ?", new String[] { Long
                                .toString(contactID) }, null);
                getNameAndPhone(dataCursor);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Any failure while querying or reading is treated as if no number had been found.
                phone = null;
            }
            finally
            {
                if(dataCursor != null)
                {
                    try
                    {
                        dataCursor.close();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // phone holds the last number read; null means the contact has no phone row, or its
            // rows could not be read.
            if (phone == null)
            {
                // An empty result clears the input field before the toast is shown.
                mView.setText("");
                mView.toastShow(mContext.getString(R.string.Toast_Num_Null));
            }
            else
            {
                // contact name, not null
                contactName = mContext.getString(R.string.contact_name);
                // One number fills the field at once, as the formatted contact name followed by
                // the number. phone is then reset so a later pick cannot reuse it.
                if (phoneCount == 0 || phoneCount == 1)
                {
                    String contactText = String.format(contactName, name) + phone;
                    mView.setText(contactText);
                    phone = null;
                }
                else
                {
                    // With several numbers, phone keeps the last number read until
                    // handleAlertDialogClick replaces it and clears it.
                    array = listItem.toArray(new String[listItem.size()]);
                    mView.showAlertDialog(array, name);
                } 
            }
        }
    }

    /**
     * Resets the shared results and walks every row. Each phone row is formatted, counted and
     * appended, so phone ends as the last number read; a name row sets name. moveToPrevious leaves
     * the cursor before the first row, so the moveToNext loop starts at row one. A null cursor
     * leaves the fields as they were.
     */
    private void getNameAndPhone(Cursor dataCursor)
    {
        if (dataCursor != null)
        {
            dataCursor.moveToPrevious();
            listItem = new ArrayList<String>();
            phoneCount = 0;
            phone = null;
            name = null;
            while (dataCursor.moveToNext())
            {
                String mimetype = dataCursor.getString(RetrieveConstant.MIMETYPE);
                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype))
                {
                    phone = dataCursor.getString(RetrieveConstant.DATA1);
                    formatNum();
                    phoneCount++;
                    listItem.add(phone);
                }
                else if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimetype))
                {
                    name = dataCursor.getString(RetrieveConstant.DATA1);
                }
            }
        }
    }
    
    /**
     * Removes every match of the two separator constants from phone in place. replaceAll reads
     * them as regular expressions.
     */
    public void formatNum()
    {
        if (phone.contains(RetrieveConstant.NUM_SPLIT_FLAG_LINE))
        {
            phone = phone.replaceAll(RetrieveConstant.NUM_SPLIT_FLAG_LINE, "");
        }

        if (phone.contains(RetrieveConstant.NUM_SPLIT_FlAG_SPACE))
        {
            phone = phone.replaceAll(RetrieveConstant.NUM_SPLIT_FlAG_SPACE, "");
        }
    }
    
    /**
     * which is the index chosen in the chooser, used to look up the number in array. The chosen
     * number is shown after the contact name, and phone is reset afterwards.
     */
    public void handleAlertDialogClick(int which)
    {
        phone = array[which];
        String contactText = String.format(contactName, name) + phone;
        mView.setText(contactText);
        phone = null;    
    }
}
