/*
 * Builds one of several dialog layouts, chosen by an integer type stored in the fragment's
 * arguments. It fills title, body, button and row texts from a string array (or a single string)
 * kept in those arguments. Taps are reported either as OK/cancel through DialogListener or as a
 * chosen row through DialogItemListener. The static factories put type and texts into the
 * arguments bundle and set the listener and optional title icon as plain fields; onCreateView then
 * dispatches through getFragmentView. Button handlers dismiss before calling back, show and
 * dismiss fall back to state-loss-tolerant transactions, and cancelling a type-10 dialog writes a
 * timestamp into preferences keyed by the current user's id and strType.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.User;
import com.app.util.cache.YYPreferences;
import com.yy.util.string.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonDiaLog extends DialogFragment {
    /**
     * These fields belong to each dialog, so a second dialog does not replace the listener,
     * drawable or type of one already showing; dismiss or onDestroy clears the drawable.
     */
    private Drawable mDrawable;
    /**
     * Holds this dialog's type; getFragmentView sets it and dismiss and onCancel reset it to -1.
     */
    private int type = 0;
    /**
     * Receives row taps from ItemViewClick. Only the factories taking a DialogItemListener set it,
     * so in dialogs made by the other factories row taps do nothing.
     */
    private DialogItemListener itemListener;
    /**
     * Chooses which preference key onCancel writes for type 10. Values 1 to 5 map to keys, and
     * anything else, including the default 0, writes nothing; onCancel resets it to -1.
     */
    private int strType;

    /**
     * Must be called before the dialog is cancelled to have any effect, and the value is not kept
     * in the arguments bundle.
     */
    public void setStrType(int strType) {
        this.strType = strType;
    }

    /**
     * OK/cancel callback for the button layouts. It lives only in this field, not in the
     * arguments, so a fragment rebuilt by the system from its arguments has it null; every handler
     * checks for null before calling it.
     */
    private DialogListener listener;

    /**
     * @param objs
     * objs[0]:title
     * objs[1]:content
     * objs[2]:bottom content
     * objs[3]:OKText
     * objs[4]:CancelText
     */
    public static CommonDiaLog newInstance(int type, String[] objs,
            DialogListener listener) {
        // The listener is assigned after setArguments and never placed in the bundle.
        // setMessageToView ignores any objs entries past index 4.
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putStringArray("objs", objs);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }
    
    public static CommonDiaLog newInstance(int type, String[] objs,
            Drawable drawable, DialogListener listener) {
        // Same as the plain array factory, plus a drawable that the view builders set as the
        // title's left compound icon.
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putStringArray("objs", objs);
        dialog.setArguments(args);
        dialog.listener = listener;
        dialog.mDrawable = drawable;
        return dialog;
    }
    
    public static CommonDiaLog newInstance(int type, String[] objs, DialogItemListener listener) {
        // Item-list variant: rows built from objs report through itemListener while listener stays
        // null, so any OK/cancel buttons in the chosen layout only dismiss.
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putStringArray("objs", objs);
        dialog.setArguments(args);
        dialog.itemListener = listener;
        return dialog;
    }

    public static CommonDiaLog newInstance(int type, String[] objs,
            Drawable drawable, DialogItemListener listener) {
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putStringArray("objs", objs);
        dialog.setArguments(args);
        dialog.itemListener = listener;
        dialog.mDrawable = drawable;
        return dialog;
    }

    /**
     * Stores a single string under "objs". Only getWomanPersonalView reads that key with
     * getString; builders that read a string array find no array there and keep their layout
     * defaults.
     */
    public static CommonDiaLog newInstance(int type, String str,
            DialogListener listener) {
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("objs", str);
        dialog.setArguments(args);
        dialog.listener= listener;
        return dialog;
    }
    
    /**
     * Type 18 with no objs at all, so getCommonView finds a null array and leaves every text at
     * its layout default; type 18 is also excluded from tap-outside dismissal.
     */
    public static CommonDiaLog newOneYuanInstance(DialogListener listener) {
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle args = new Bundle();
        args.putInt("type", 18);
        dialog.setArguments(args);
        dialog.listener= listener;
        return dialog;
    }
    
    /**
     * @param dialogType 
     *          1 : dialog with a text message
     *          2-5: filter dialog layout
     */
    public static CommonDiaLog newInstance(int type,int dialogType, String str,
            DialogListener listener) {
        // dialogType is read only for type 10, where getWomanPersonalView uses it to pick the
        // layout. The other factories leave it absent, and getInt then returns 0.
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("objs", str);
        args.putInt("dialogType", dialogType);
        dialog.setArguments(args);
        dialog.listener= listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set here, before super.onCreate and before the dialog is built, so the
        // frameless theme applies to the dialog window.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Returns null when there is no activity or the type has no builder, and the fragment then
        // shows no content view.
        return getFragmentView();
    }

    private View getFragmentView() {
        if(getActivity() == null){
            return null;
        }
        View view = null;
        // The type is kept in the field so the builders, the touch filter and onCancel can branch
        // on it later; dismiss and onCancel overwrite it with -1.
        type = getArguments().getInt("type");
        int dialogType = getArguments().getInt("dialogType");
        // Types not listed here or below produce no view.
        if (type == 1 || type == 2 || type == 4 || type == 5 || type == 6 || type == 8
                || type ==17 || type == 9 || type == 11 || type == 15 || type == 19 || type == 20
                || type == 21 || type == 18) {
            view = getCommonView();
        } else if(type == 3){
            view = getCustomerServiceView();
        }else if (type == 7) {
        	view = getQuickReplyView();
        } else if (type == 10) {
        	view = getWomanPersonalView(dialogType);
		} else if (type == 12) {
			view = getRealNameIdentificationView();
		} else if (type == 13 || type == 14) {
			view = getDisturbView();
		} else if (type == 16) {
			view = delNotice();
        } else if (type == 22) {
            view = getQAMatchingDialog();
        } else if (type == 23) {
            view = getQAMyTagDialog();
        }
        
        // Types 9, 10, 17 and 18 get no outside-tap listener, so a stray tap does not close them.
        if(view != null && type != 10 && type != 17 && type != 18 && type != 9){
	        // Dismiss when touching outside the first child
	        view.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                if (v instanceof ViewGroup) {
	                    ViewGroup vgRoot = (ViewGroup) v;
	                    View layoutView = vgRoot.getChildAt(0);
	                    if (layoutView != null) {
	                        // Event coordinates are relative to the root, and the child's left,
	                        // top, right and bottom are in the root's space too, so they compare
	                        // directly. Example: with the child at 40,200 to 680,900, a tap at
	                        // 20,100 falls outside and dismisses, while a tap at 300,500 does not.
	                        float y = event.getY();
	                        float x = event.getX();
	                        Rect orignalRect = new Rect(layoutView.getLeft(),
	                                layoutView.getTop(), layoutView.getRight(),
	                                layoutView.getBottom());
	                        if (!orignalRect.contains((int) x, (int) y)) {
	                            dismiss();
	                        }
	                        orignalRect.setEmpty();
	                    }
	                }
	                // Returning false leaves the event unconsumed, so normal touch handling
	                // continues.
	                return false;
	            }
	        });
        }
        return view;
    }
    
    /**
     * Q2未读tag以及标签说明界面
     */
    private View getQAMyTagDialog() {
        // Only the masking image closes this view; it makes no listener callbacks.
        View dialogView = View.inflate(getActivity(), R.layout.qa_matching_mytag_layout, null);
        ImageView bgmaskImageView = (ImageView)dialogView.findViewById(R.id.id_imageview_masking);
        bgmaskImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialogView;
    }
    
    /**
     * Q2匹配成功界面
     */
    private View getQAMatchingDialog() 
    {
        // Inflated with no listeners, so it closes only through the outside-tap check in
        // getFragmentView or by being cancelled.
        return View.inflate(getActivity(), R.layout.qa_matching_dialog_layout, null);
    }
    
    private View getDisturbView() {
    	View dialogView = View.inflate(getActivity(), R.layout.disturb_list_layout_dialog, null);
    	TextView dialogTitle = (TextView) dialogView.findViewById(R.id.age_dialog_title);
    	if(mDrawable != null){
            dialogTitle.setCompoundDrawablesWithIntrinsicBounds(mDrawable,null, null, null);
            dialogTitle.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.dialog_title_icon_padding));
        }
    	// Types 13 and 14 differ only in the fixed title text; both build the same list of rows.
    	if (type == 13) {
    		dialogTitle.setText("问题类型");
		} else if(type == 14) {
			dialogTitle.setText("问题内容");
		}
    	
    	String[] objs = getArguments().getStringArray("objs");
    	LinearLayout content = (LinearLayout) dialogView.findViewById(R.id.content_layout);
    	// Clearing first means rows come only from objs, not from anything placed in the layout
    	// file.
    	content.removeAllViews();
    	if (objs != null && objs.length > 0) {
    		for (int i = 0; i < objs.length; i++) {
    			// Empty entries are skipped but keep their index, so the position passed to
    			// ItemViewClick is always the array index, starting at 0.
    			if (!StringUtils.isEmpty(objs[i])) {
					View childLayout = View.inflate(getActivity(), R.layout.disturb_list_item_layout_dialog, null);
					View line1 = childLayout.findViewById(R.id.line_1);
					View line2 = childLayout.findViewById(R.id.line_2);
					// The top divider shows only on the row at index 0, and the bottom divider is
					// hidden only on the row at the last index. Between two rows, only the upper
					// row's bottom divider is drawn.
					if (i == 0) {
						line1.setVisibility(View.VISIBLE);
					} else {
						line1.setVisibility(View.GONE);
					}
					if (i == objs.length - 1) {
						line2.setVisibility(View.GONE);
					} else {
						line2.setVisibility(View.VISIBLE);
					}
					final TextView childView = (TextView) childLayout.findViewById(R.id.textview);
					childView.setText(objs[i]);
					childView.setOnClickListener(new ItemViewClick(i, objs[i]));
					childView.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// The text turns white on ACTION_DOWN and goes back on ACTION_UP or
							// ACTION_CANCEL. Returning false lets the click listener still fire.
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								childView.setTextColor(getResources().getColor(R.color.white));
							} else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
								childView.setTextColor(getResources().getColor(R.color.rednquestions_q2_answer_text_color));
							}
							return false;
						}
					});
					content.addView(childLayout);
				}
			}
		}
    	
    	return dialogView;
    }
    

	private View getWomanPersonalView(int dialogType) 
    {
		View dialogView = null;
        // dialogType 1 and any value outside 2 to 5, including the 0 read when no dialogType was
        // given, use the plain letter layout; 2 to 5 share the filter layout.
        switch (dialogType) {
		case 1:
			dialogView = View.inflate(getActivity(), R.layout.personal_letter_dialog_layout, null);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
			dialogView = View.inflate(getActivity(), R.layout.personal_letter_filter_dialog_layout, null);
			break;
		default:
			dialogView = View.inflate(getActivity(), R.layout.personal_letter_dialog_layout, null);
			break;
		}
        
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so when the listener runs the type field is
                // already -1 and the dismissal is under way.
                dismiss();
                if (listener != null) {
                    listener.onClickCancal();
                }
            }
        });
        Button btnOK = (Button) dialogView.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClickOk();
                }
            }
        });
        TextView dialogMessageView= (TextView) dialogView.findViewById(R.id.dialog_message);
        // This builder alone reads objs as a single string, and it renders that string as HTML. An
        // empty or null string hides the message view entirely.
        String message = getArguments().getString("objs");
		if (!StringUtils.isEmpty(message)) {
			dialogMessageView.setText(Html.fromHtml(message));
			dialogMessageView.setVisibility(View.VISIBLE);
		} else {
			dialogMessageView.setVisibility(View.GONE);
		}

        return dialogView;

    }
    
    private View getCommonView() 
    {
        View dialogView = View.inflate(getActivity(), R.layout.member_sapce_pull_black_dialog, null);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the other buttons: dismiss first, then notify the listener if one
                // is still set.
                dismiss();
                if (listener != null) {
                    listener.onClickCancal();
                }
            }
        });
        Button btnOK = (Button) dialogView.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClickOk();
                }
            }
        });
        
        // Fills title, body and button texts after the click handlers are attached; changing a
        // button's label does not affect its handler.
        setMessageToView(dialogView);
        return dialogView;
    }
    
    private View getCustomerServiceView() 
    {
        View dialogView = View.inflate(getActivity(), R.layout.customer_service, null);
        // This layout wires only an OK control, so the cancel callback is never invoked from it.
        TextView btnOK = (TextView) dialogView.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClickOk();
                }
            }
        });
        
        setMessageToView(dialogView);
        return dialogView;
    }

	private void setMessageToView(final View dialogView) {
		TextView dialogTitle = (TextView) dialogView.findViewById(R.id.age_dialog_title);
		final TextView dialogBodyUp = (TextView) dialogView.findViewById(R.id.dialog_body_up);
		final TextView dialogBodyBottom = (TextView) dialogView.findViewById(R.id.dialog_body_bottom);
		
		if(mDrawable != null){
            dialogTitle.setCompoundDrawablesWithIntrinsicBounds(mDrawable,null, null, null);
            dialogTitle.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.dialog_title_icon_padding));
        }
		// Array layout per the factory doc: 0 title, 1 upper body, 2 lower body, 3 OK label, 4
		// cancel label. A missing or empty title or label keeps the layout default, and a null
		// array skips all of this, including the height adjustment.
		String[] text = getArguments().getStringArray("objs");
        if (text != null) 
        {
            if (text.length > 0 && !StringUtils.isEmpty(text[0])) 
            {
                String title = text[0];
                if (!StringUtils.isEmpty(title))
                {
                	dialogTitle.setText(title);
                }
            }
            if (text.length > 1 && !StringUtils.isEmpty(text[1])) 
            {
                String dialogBodyUpText = text[1];
                if (!StringUtils.isEmpty(dialogBodyUpText))
                {
                	dialogBodyUp.setText(Html.fromHtml(dialogBodyUpText));
                }else {
                	dialogBodyUp.setVisibility(View.GONE);
                }
            }else {
            	// A missing upper body is set to GONE, which frees its space. A missing lower body
            	// is set to INVISIBLE instead, which keeps its space.
            	dialogBodyUp.setVisibility(View.GONE);
            }
            if (text.length > 2 && !StringUtils.isEmpty(text[2])) 
            {
                String dialogBodyBottomText = text[2];
                if (!StringUtils.isEmpty(dialogBodyBottomText))
                {
                	dialogBodyBottom.setText(Html.fromHtml(dialogBodyBottomText));
                 	// Made visible explicitly, so the lower body shows even if the layout file
                 	// starts it hidden.
                 	dialogBodyBottom.setVisibility(View.VISIBLE);
                }else {
                	dialogBodyBottom.setVisibility(View.INVISIBLE);
                }
            }else {
            	dialogBodyBottom.setVisibility(View.INVISIBLE);
            }
            if (text.length > 3 && !StringUtils.isEmpty(text[3])) 
            {
                String dialogBtnOkText = text[3];
                if (!StringUtils.isEmpty(dialogBtnOkText))
                {
                	TextView dialogBtnOk = (TextView) dialogView.findViewById(R.id.btn_ok);
                	dialogBtnOk.setText(dialogBtnOkText);
                }
            }
            if (text.length > 4 && !StringUtils.isEmpty(text[4])) 
            {
                String dialogBtnCanCelText = text[4];
                if (!StringUtils.isEmpty(dialogBtnCanCelText))
                {
                	TextView dialogBtnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
                	dialogBtnCancel.setText(dialogBtnCanCelText);
                }
            }

            // Enlarge the content area when the upper body text wraps
            dialogBodyUp.post(new Runnable() 
            {
            	// Posted to the text view, so it runs once the view is attached and laid out and
            	// getLineCount reflects the laid-out text. If the fragment has detached,
            	// getActivity() is null and the exception is caught and logged.
            	@Override
            	public void run() 
            	{
            		try 
            		{
            			// The posted runnable already runs on the main thread, where runOnUiThread
            			// executes its runnable at once instead of queuing it.
            			getActivity().runOnUiThread(new Runnable() 
            			{
        					@Override
        					public void run() 
        					{
        						// Only wrapped text (more than one line) changes the minimum
        						// height; single-line text leaves the layout at its own size.
        						if(dialogBodyUp.getLineCount() >1)
        						{
        							int tvHeight = dialogBodyUp.getHeight();
        							LinearLayout layout = ((LinearLayout)dialogView.findViewById(R.id.layout_content));
        							if(layout != null)
        							{
        								if(dialogBodyBottom.isShown())
        								{
        									// Uses integer arithmetic with the multiplication
        									// first: a text height of 110 pixels gives 110*2*10/11
        									// = 200 here, or 110*2*6/11 = 120 when the lower body
        									// is not shown. isShown is false for the INVISIBLE
        									// lower body, so the smaller factor applies whenever
        									// text[2] was empty.
        									layout.setMinimumHeight(tvHeight * 2 * 10 /11);
        								}
        								else
        								{
        									layout.setMinimumHeight(tvHeight * 2 * 6 /11);
        								}
        							}
        							// The new minimum height takes effect only after a fresh
        							// layout pass, which requestLayout schedules.
        							dialogView.invalidate();
        							dialogView.requestLayout();
        						}
        					}
        				});
    				} 
            		catch (Exception ex) 
    				{
    	              ex.printStackTrace();
    				}
            	}
            });
            
        }
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			// Does nothing when the fragment is already added, so calling show twice on the same
			// instance does not add it twice.
			if (!isAdded()) {
				super.show(manager, tag);
			}
		} catch (IllegalStateException e) {
			// A commit after the manager has saved its state throws IllegalStateException. The
			// fallback adds the fragment with commitAllowingStateLoss, so it still shows but may
			// be lost if the activity is restored.
			if (!isAdded()) {
				e.printStackTrace();
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(this, tag);
	            ft.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Uses the fixed tag "dialog" and defers to the overridden show, with the same state-loss
	 * fallback around it.
	 */
	public void show(FragmentManager manager) {
		if (!isAdded()) {
			try {
				show(manager, "dialog");
			} catch (IllegalStateException e) {
				e.printStackTrace();
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(this, "dialog");
				ft.commitAllowingStateLoss();
			}
		}

	}

    @Override
    public void dismiss() 
    {
    	if(mDrawable != null)
    	{
    		mDrawable = null;
    	}
        // Button and row handlers close the dialog through here, not through onCancel, so only a
        // real cancel (back key or a tap outside the window) records the type-10 filter time.
        type = -1;
	 	 try {  
	         // dismissAllowingStateLoss avoids the exception a normal dismiss throws after state
	         // is saved. The plain dismiss is tried only if that call itself throws.
	         super.dismissAllowingStateLoss();  
	     }   catch (Exception e) {  
	         e.printStackTrace();  
	         super.dismiss();  
	     } 
    }
    
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        // Dropping the listener at destroy releases the caller's callback object; itemListener is
        // not cleared here.
        if (listener != null)
        {
        	listener = null;
        }
        if(mDrawable != null)
    	{
    		mDrawable = null;
    	}
    }
    
	//快速回复
	private View getQuickReplyView() 
    {
		View dialogView = View.inflate(getActivity(), R.layout.quick_reply_layout, null);
		
        // Unlike getCommonView, no buttons are wired; row taps go to itemListener through
        // ItemViewClick.
        setTitleAndContent(dialogView);
        return dialogView;
    }
    
    private void setTitleAndContent(View dialogView) 
    {
    	TextView dialogTitle = (TextView) dialogView.findViewById(R.id.age_dialog_title);
    	
    	if(mDrawable != null)
    	{
            dialogTitle.setCompoundDrawablesWithIntrinsicBounds(mDrawable,null, null, null);
            dialogTitle.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.dialog_title_icon_padding));
        }
    	String[] objs = getArguments().getStringArray("objs");
    	// With no objs, the title stays at its layout default and no row gets text or a listener.
    	if(objs == null || objs.length <= 0)
		{
			return;
		}
    	if (objs != null && objs.length > 0 && !StringUtils.isEmpty(objs[0]))
		{
			String title = objs[0];
			if(!StringUtils.isEmpty(title))
			{
				dialogTitle.setText(title);
			}
		}
    	
    	LinearLayout contentLayout = (LinearLayout) dialogView.findViewById(R.id.content_layout);
    	TextView itemView = null;
    	String itemString = null;
    	for(int i=1;i<objs.length;i++)
    	{
    		// Strings fill the children already present in content_layout, with objs[i] going to
    		// child i-1, so the reported position starts at 1 here. Strings beyond the child count
    		// find a null child and are skipped, and children with no string keep their layout
    		// text.
    		itemView = (TextView) (contentLayout.getChildAt(i-1));
    		
    		if(itemView == null)
    		{
    			continue;
    		}
    		itemString = objs[i];
    		
    		if(StringUtils.isEmpty(itemString))
    		{
    			continue;
    		}
		    itemView.setText(itemString);
			itemView.setOnClickListener(new ItemViewClick(i,itemString));
			itemView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Same pressed-colour behaviour as the disturb rows, but it reads the view
					// from the callback argument instead of a captured variable.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						((TextView) v).setTextColor(getResources().getColor(R.color.white));
					} else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
						((TextView) v).setTextColor(getResources().getColor(R.color.rednquestions_q2_answer_text_color));
					}
					return false;
				}
			});
    	}
    }
	  
	
	  private View getRealNameIdentificationView() 
	  {
		  // Inflated from the application context rather than from the activity.
		  View dialogView = View.inflate(getActivity().getApplicationContext(), R.layout.real_name_identification, null);
	  	 
	    setRealNameMessageToView(dialogView);
		return dialogView;
		  
	  }

	  private void setRealNameMessageToView(final View dialogView) {
			TextView dialogTitle = (TextView) dialogView.findViewById(R.id.age_dialog_title);
			
			if(mDrawable != null){
	            dialogTitle.setCompoundDrawablesWithIntrinsicBounds(mDrawable,null, null, null);
	            dialogTitle.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.dialog_title_icon_padding));
	        }
			TextView btnOk = (TextView) dialogView.findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
	                if (listener != null) {
	                    listener.onClickOk();
	                }
				}
			});

			TextView dialogHint = (TextView) dialogView.findViewById(R.id.dialog_hint);
			
			String[] text = getArguments().getStringArray("objs");
			// Array layout: 0 title, 1 hint shown as HTML (hidden when missing), 2 OK label; any
			// later entries are ignored.
			if (text != null && text.length > 0) {
				if (text.length > 0 && !StringUtils.isEmpty(text[0])) {
					String title = text[0];
					if (!StringUtils.isEmpty(title)) {
						dialogTitle.setText(title);
					}
				}
				if (text.length > 1 && !StringUtils.isEmpty(text[1])) {
					String dialogBodyUpText = text[1];
					if (!StringUtils.isEmpty(dialogBodyUpText)) {
						dialogHint.setText(Html.fromHtml(dialogBodyUpText));
					}
				} else {
					dialogHint.setVisibility(View.GONE);
				}
				if (text.length > 2 && !StringUtils.isEmpty(text[2])) {
					String dialogBtnOkText = text[2];
					if (!StringUtils.isEmpty(dialogBtnOkText)) {
						btnOk.setText(dialogBtnOkText);
					}
				}
			}
			
		}
	  
	  
		
	/**
	 * A non-static inner class, so each instance reads the enclosing dialog's itemListener at
	 * click time. It carries the row position and text captured when the row was built.
	 */
	class ItemViewClick implements View.OnClickListener
	{
		private int position;
		private String text;
		public ItemViewClick(int position,String text)
		{
			this.position = position;
			this.text = text;
		}

		@Override
		public void onClick(View v)
		{
			// Without an item listener the tap neither dismisses nor reports. With one, dismiss
			// runs before the callback.
			if(itemListener != null){
				dismiss();
				itemListener.onItemClickListener(position,text);
			}
		}
		
	}
	
	  private View delNotice() {
		  // Only the delete control is wired, and it reports through onClickOk; the cancel
		  // callback is never made from this view.
		  View contentView = View.inflate(getActivity().getApplicationContext(), R.layout.delete_notice_layout, null);
		  
		  View delete = contentView.findViewById(R.id.delete);
		  delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
                if (listener != null) {
                    listener.onClickOk();
                }
			}
		});
		  return contentView;
	}
	
	/**
	 * Callbacks for the OK and cancel controls; each runs after the dialog has started dismissing.
	 */
	public interface DialogListener
	{
		void onClickOk();
		void onClickCancal();
	}
	
	/**
	 * Row-tap callback. position is the array index, 0-based from the disturb list and starting at
	 * 1 from the quick-reply list, and text is the row's string.
	 */
	public interface DialogItemListener
    {
        void onItemClickListener(int position,String text);
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		// Stores the dismiss time for the selected message filter
		if (type == 10) {
			// date stays null unless a current user exists with gender 1, so for other users the
			// chosen key is written with a null value.
			String date = null;
			User user = YYApplication.getInstance().getCurrentUser();
			if (user != null && user.getGender() == 1) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				Date currentTime = new Date();
				date = formatter.format(currentTime);
			}

			if (user != null) {
			// Example: user id 42 with strType 3 writes key 42_diffprovincesMsgFilter, holding the
			// current time formatted as year-month-day hour:minute.
			switch (strType) {
			case 1:
				YYPreferences.getInstance().putString(
						user.getId() + "_sayHelloMsgFilter", date);
				break;
			case 2:
				YYPreferences.getInstance().putString(
						user.getId() + "_notImgMsgFilter", date);
				break;
			case 3:
				YYPreferences.getInstance().putString(
						user.getId() + "_diffprovincesMsgFilter",
						date);
				break;
			case 4:
				YYPreferences.getInstance().putString(
						user.getId() + "_notConformAgeMsgFilter",
						date);
				break;
			case 5:
				YYPreferences.getInstance()
						.putString(
								user.getId() + "_notVerifyIdentityMsgFilter",
								date);
				break;
			default:
				break;
			}
			}
		}
		// Both fields are reset before the superclass handles the cancel, so a reused instance
		// starts with no type and no filter choice.
		type = -1;
		strType = -1;
		super.onCancel(dialog);
	}

}
