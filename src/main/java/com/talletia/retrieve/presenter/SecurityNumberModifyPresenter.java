/*
 * Backs the screen for changing the stored security number and host name. init prefills both
 * fields from the controller. When the phone book knows the number, it is shown as start flag,
 * contact name, end flag, number, which analyticNumber later strips back to the bare number.
 * Saving checks each field with its own toast, stores the number and then the host name, reports
 * success and returns to the existing master control screen. Contact picking fills phone, name,
 * listItem and phoneCount from the contacts Data table, and several numbers go through a chooser
 * answered by handleAlertDialogClick.
 */
package com.talletia.retrieve.presenter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.talletia.retrieve.R;
import com.talletia.retrieve.activity.RetrieveMasterControlActivity;
import com.talletia.retrieve.iview.ISecurityNumberModifyView;
import com.talletia.retrieve.utils.RetrieveConstant;
import com.talletia.retrieve.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class SecurityNumberModifyPresenter extends Presenter<ISecurityNumberModifyView>
{
    private String phone;
    /**
     * The contact name format string; it is set on each pick that finds a number and reused by
     * handleAlertDialogClick.
     */
    private String contactName;
    private String name;
    /**
     * Numbers shown in the chooser; handleAlertDialogClick reads from it by index.
     */
    private String[] array;
    private int phoneCount;
    private ArrayList<String> listItem;

    @Override
    public void init()
    {
        mView.setEditTextSize();
        
        // Fields are prefilled only when a host name is stored; the stored security number is then
        // looked up for a matching contact name.
        if (mController.getHostName(mContext) != null)
        {
           String securityNum = mController.getSecurityNum(mContext);
           String phoneName = getContactNameFromPhoneBook(securityNum);
           if(phoneName != null)
           {
               // This combined form is what analyticNumber expects, so saving the text unchanged
               // keeps the same number.
               mView.setText(mController.getHostName(mContext), RetrieveConstant.NUMBER_START_FLAG + phoneName
                       + RetrieveConstant.NUMBER_END_FLAG + securityNum);
           }
           else
           {
               mView.setText(mController.getHostName(mContext), securityNum);
           }
        }
    }
    
    public void handleChooseContactBtnClick()
    {
        mView.showContactChooser();
    }
    
    /**
     * Invalid input ends here after the toast from the failed check.
     */
    public void handleSaveBtnClick(String securityNumber, String hostName)
    {
        boolean bResult = checkValidity(securityNumber, hostName);
        if(bResult)
        {
            mView.toastShow(mContext.getString(R.string.ModifyNumberSucc));
            // Returns to the existing master control screen with no parameter list.
            mController.navigateToExistActivity(mContext, RetrieveMasterControlActivity.class,null);
        }
    }
    
    /**
     * Checks stop at the first failure, so at most one toast is shown: empty number first, then
     * empty host name, then an invalid number, whose toast comes from analyticNumber. The host
     * name is written only when all three checks pass.
     */
    private boolean checkValidity(String securityNumber, String hostName)
    {
        boolean bResult = true;
        if (TextHelper.isEmpty(securityNumber))
        {
            mView.toastShow(mContext.getString(R.string.toast_security_number_null));
            bResult = false;
        }
        
        else if(TextHelper.isEmpty(hostName))
        {
            mView.toastShow(mContext.getString(R.string.toast_host_name_null));
            bResult = false;
        }
        
        else if (analyticNumber(securityNumber) == null)
        {
            bResult = false;
        }
        else
        {
            mController.setHostName(mContext, hostName);
        }
        return bResult;
    }
    
    /**
     * Strips the contact prefix from text that starts with the start flag by keeping what follows
     * the first end flag. With no end flag, indexOf returns -1, and -1 + 1 = 0 keeps the full
     * text. A valid number is saved as the security number and returned. Otherwise a toast is
     * shown and null is returned.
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
     * Looks up the encoded number through the PhoneLookup filter URI and returns the display name
     * of the first match, or null when no row matches. The cursor is closed before returning.
     */
    public String getContactNameFromPhoneBook(String phoneNum)
    {
        String contactName = null;
        ContentResolver cr = mContext.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,Uri.encode(phoneNum));
        Cursor cursor = cr.query(uri,null,null,null,null);
        if(cursor.moveToFirst())
        {
            // get the name
            contactName = cursor.getString(
            cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }
        cursor.close();
        return contactName;
    }
    
    /**
     * Reads the picked contact without a try block, so an exception from the query or from reading
     * reaches the caller.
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
            // A contact URI with fewer than three path segments throws an
            // IllegalArgumentException.
            if (uriPathSegments.size() < 3)
            {
                throw new IllegalArgumentException();
            }
            // Selects only this contact's phone and structured-name rows, with the contact id
            // bound as a query argument.
            Cursor dataCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    RetrieveConstant.COLUMNS, ContactsContract.Data.MIMETYPE + " IN ('"
                            + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "','"
                            + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "')" + " AND "
                            + ContactsContract.Data.CONTACT_ID + " = ?", new String[] { Long
                            .toString(contactID) }, null);

            getNameAndPhone(dataCursor);
            if (dataCursor != null)
            {
                dataCursor.close();
            }
            
            // phone holds the last number read; null means the contact has no phone row.
            if (phone == null)
            {
                // An empty result clears the number field before the toast.
                mView.setText("");
                mView.toastShow(mContext.getString(R.string.Toast_Num_Null));
            }
            else
            {
                // contact name, not null
                contactName = mContext.getString(R.string.contact_name);
                // A single number is written at once after the formatted contact name, and phone
                // is reset.
                if (phoneCount == 0 || phoneCount == 1)
                {
                    String contactText = String.format(contactName, name) + phone;
                    mView.setText(contactText);
                    phone = null;
                }
                else
                {
                    // Several numbers are shown in a chooser; phone keeps the last number read
                    // until a choice is made.
                    array = listItem.toArray(new String[listItem.size()]);
                    mView.showAlertDialog(array, name);
                } 
            }
        }
    }

    /**
     * Resets the shared results and then reads every row. Each phone row is formatted, counted and
     * added to listItem, so phone ends as the last number; a name row sets name. A null cursor
     * leaves the previous values in place.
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
     * Removes all matches of both separator constants from phone; replaceAll treats each one as a
     * regular expression.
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
     * Shows the number at index which with the contact name, then clears phone so it is not
     * reused.
     */
    public void handleAlertDialogClick(int which)
    {
        phone = array[which];
        String contactText = String.format(contactName, name) + phone;
        mView.setText(contactText);
        phone = null;  
    }
}
