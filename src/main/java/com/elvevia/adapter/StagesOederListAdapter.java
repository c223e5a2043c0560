/*
 * Binds a list of installment-order records to list rows, showing amount, term, monthly repayment,
 * order number and a set of controls that depends on the order's status code. getView inflates or
 * reuses a row, fills it from the model at that position, and attaches click listeners. Some
 * listeners navigate: to the account fragment, or to the manager contact screen. The urge and
 * close listeners start a background thread that posts to the server and reports back by sending a
 * Message to one of two Handlers built in the constructor. Those Handlers show a Toast and, on
 * success, ask MymonthlyAccountFragment to refresh the order list.
 */
package com.elvevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MainActivity;
import com.elvevia.activity.AccountTotalFragment;
import com.elvevia.activity.ConnectManagerHintActivity;
import com.elvevia.activity.MainFrameActivity;
import com.elvevia.activity.MymonthlyAccountFragment;
import com.elvevia.http.HttpRequest;
import com.elvevia.model.GlobalData;
import com.elvevia.model.MyStagesOederModel;
import com.example.fsl.R;

import java.util.List;

import org.json.JSONObject;

public class StagesOederListAdapter extends BaseAdapter
{
	
	      /**
	       * Holder of the row that getView last bound; every getView call reassigns it before use,
	       * so it carries nothing from one row to the next.
	       */
	      private  ViewHolder viewHolder;
	      private  Context context;
	      /**
	       * Read by getCount, getItem and getView, and also by the worker threads, which call
	       * models.get(position) only when the request runs, not when the button was clicked.
	       */
	      public List<MyStagesOederModel> models;
	      private Thread urgeThread;
	      /**
	       * Codes put in Message.what by the urge thread and switched on by urgehandler.
	       */
	      private static final int URGE_FAIL = 1;
	      private static final int URGE_SUCCESS = 2;
	      private static final int URGE_EXCEPTION = 3;
	      /**
	       * Created with the no-argument Handler constructor, so it is bound to the looper of the
	       * thread that builds the adapter; handleMessage, and therefore every Toast, runs on that
	       * thread rather than on the worker.
	       */
	      private Handler urgehandler; 
	      /**
	       * Written by the urge worker thread just before it sends URGE_FAIL, then read by
	       * urgehandler to build the failure Toast.
	       */
	      private String urgeMessage = "";
	      
	      private Handler closehandler;
	      /**
	       * These reuse the same numbers as the urge codes; the overlap does not matter because
	       * each code set is only ever sent to its own handler.
	       */
	      private static final int CLOSE_FAIL = 1;
	      private static final int CLOSE_SUCCESS = 2;
	      private static final int CLOSE_EXCEPTION = 3;
	      /**
	       * Server failure text carried from the close worker thread to closehandler, in the same
	       * way as urgeMessage.
	       */
	      private String closeMessage = "";
	      private Thread closeThread;
	      
	      
	      /**
	       * Keeps a reference to the caller's list rather than copying it, so changes made to that
	       * list are visible here; initHandler runs here so both handlers exist before any button
	       * can be clicked.
	       */
	      public StagesOederListAdapter (Context ctx,List<MyStagesOederModel> listModels)
	      {
	    	   context = ctx;
	    	   models = listModels;
	           initHandler();
	      }
	      
	  
	      /**
	       * Builds the two result handlers. Each one maps FAIL to the server's message, SUCCESS to
	       * a fixed confirmation plus a list refresh, and EXCEPTION to a fixed error text.
	       */
	      private void initHandler()
	      {
	    	  urgehandler = new Handler()
	    	  {
	    		@Override
	    			public void handleMessage(Message msg) {
	    			super.handleMessage(msg);
	    			switch (msg.what) {
	    			case URGE_FAIL:
	    				Toast failToast = Toast.makeText(context, urgeMessage, Toast.LENGTH_LONG);
						failToast.setGravity(Gravity.CENTER, 0, 0);
						failToast.show();
	    				break;
	    			case URGE_SUCCESS:
	    	
	    				Toast successToast = Toast.makeText(context, "小司令已经通知分期经理加快咯！", Toast.LENGTH_LONG);
						successToast.setGravity(Gravity.CENTER, 0, 0);
						successToast.show();
						// Reloads the order list so the row reflects whatever state the server now
						// holds after the urge.
						MymonthlyAccountFragment.refreshStagesOeder();
	    				break;
	    				
	    			case URGE_EXCEPTION:
	    				Toast exceptionToast = Toast.makeText(context, "异常！", Toast.LENGTH_LONG);
						exceptionToast.setGravity(Gravity.CENTER, 0, 0);
						exceptionToast.show();
	    				break;
	    			}
	    		}
	    	  };
	    	  
	    	  closehandler = new Handler()
	    	  {
	    		@Override
	    			public void handleMessage(Message msg) {
	    			super.handleMessage(msg);
	    			switch (msg.what) {
	    			case CLOSE_FAIL:
	    				Toast failToast = Toast.makeText(context, closeMessage, Toast.LENGTH_LONG);
						failToast.setGravity(Gravity.CENTER, 0, 0);
						failToast.show();
	    				break;
	    			case CLOSE_SUCCESS:
	    	
	    				Toast successToast = Toast.makeText(context, "已成功关闭订单！", Toast.LENGTH_LONG);
						successToast.setGravity(Gravity.CENTER, 0, 0);
						successToast.show();
						// After a successful close the refresh brings in the new status, which
						// hides the close button on this row.
						MymonthlyAccountFragment.refreshStagesOeder();
	    				break;
	    				
	    			case CLOSE_EXCEPTION:
	    				Toast exceptionToast = Toast.makeText(context, "异常！", Toast.LENGTH_LONG);
						exceptionToast.setGravity(Gravity.CENTER, 0, 0);
						exceptionToast.show();
	    				break;
	    			}
	    		}
	    	  };
	      }
	      
	      @Override
	      public int getCount() 
	      {
	 
	          // A null or empty list gives 0 rows, so getView is never called for it.
	          if(models != null&&models.size()>0)
	          {
	        	   return models.size();
	          }
		      return 0;
	      }
	
	      @Override
	      public Object getItem(int arg0) 
	      {
	    	  
	           // Returns null, rather than throwing, when the list is null or the index is at or
	           // past its end.
	           if(models != null&&models.size()>arg0)
	           {
	        	   return models.get(arg0);
	           }
	           return null;
		      
	      }
	
	      @Override
	      public long getItemId(int arg0) {
	   
		      // Every row reports id 0; nothing in this adapter uses item ids.
		      return 0;
	      }
	      
	      /**
	       * Model of the row that getView last bound, replaced on every call.
	       */
	      public  MyStagesOederModel model;
	      
	      @Override
	      public View getView(final int position, View arg1, ViewGroup arg2) 
	      {
	    	  
	    	  // A null convertView means no recycled row is available, so a new one is inflated
	    	  // and its views are looked up once and cached in a ViewHolder stored as the tag;
	    	  // reused rows take the holder back from that tag.
	    	  if(arg1==null)
	          {     
	    		  arg1 = LayoutInflater.from(context).inflate(R.layout.my_stagesorder_list_item, null);
	    		  viewHolder = new ViewHolder();
	    		  viewHolder.totalLoan = (TextView) arg1.findViewById(R.id.stagesorder_totalaccount);
	    		  viewHolder.rentmonths = (TextView) arg1.findViewById(R.id.stagesorder_rentmonths);
	    		  viewHolder.monthlyRepayment = (TextView) arg1.findViewById(R.id.stagesorder_monthly_repayment);
	    		  viewHolder.orderNumber = (TextView) arg1.findViewById(R.id.order_number);
	    		  viewHolder.stagesorder_state = (RelativeLayout) arg1.findViewById(R.id.my_stages_state_id);
	    		  viewHolder.urge_manager = (ImageView) arg1.findViewById(R.id.urge_manager);
	    		  viewHolder.stateitem_close = (ImageView) arg1.findViewById(R.id.mystatgesorder_state_close);
	    		  viewHolder.phone_manager = (ImageView) arg1.findViewById(R.id.mystatgesorder_call_manager);
	    		  viewHolder.state_text = (TextView) arg1.findViewById(R.id.stagesorder_state_text);
	    		  viewHolder.close_reason = (TextView) arg1.findViewById(R.id.stagesorder_close_reason);
	    		  viewHolder.checkAccountLink = (TextView) arg1.findViewById(R.id.check_account_link);
	    		  
	    		  arg1.setTag(viewHolder);
	    	  }
	    	  else
	    	  {
	    		  viewHolder = (ViewHolder) arg1.getTag();
	    	  }
	    	  
	    	  // Unlike getItem, this indexes the list directly, relying on getView only being
	    	  // called for positions below getCount.
	    	  model = models.get(position);
	    	  
	    	  viewHolder.totalLoan.setText(model.totalloan);
	    	  viewHolder.rentmonths.setText(model.rentmonths);
	    	  viewHolder.monthlyRepayment.setText(model.monthlyrepayment);
	    	  viewHolder.orderNumber.setText(model.ordernumber);
	    	  
	    	  // Each status branch sets the visibility of every control, so a recycled row does
	    	  // not keep the buttons of the order it showed before. Status 1 is the only state
	    	  // with a close button.
	    	  if(model.status.equals("1"))
	    	  {
	    		  viewHolder.state_text.setText("等待分期经理接单");
	    		  // havedTime is parsed as seconds and compared with 7200; for example "7199"
	    		  // hides the button and "7200" shows it. INVISIBLE rather than GONE keeps the
	    		  // button's space in the layout while it is hidden.
	    		  try {
					// the urge button appears once the order has waited two hours
					if(Integer.parseInt(model.havedTime)>=2*60*60)
					{
						viewHolder.urge_manager.setVisibility(View.VISIBLE);
					}
					else
					{
						viewHolder.urge_manager.setVisibility(View.INVISIBLE);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
	    		  viewHolder.stateitem_close.setVisibility(View.VISIBLE);
	    		  viewHolder.phone_manager.setVisibility(View.GONE);
	    		  viewHolder.close_reason.setVisibility(View.GONE);
	    		  viewHolder.checkAccountLink.setVisibility(View.GONE);
	    	  }
	    	  else if(model.status.equals("2"))
	    	  {
	    		  // Status 2 shows a closed label with no controls at all.
	    		  viewHolder.urge_manager.setVisibility(View.GONE);
	    		  viewHolder.state_text.setText("已关闭");
	    		  viewHolder.stateitem_close.setVisibility(View.GONE);
	    		  viewHolder.phone_manager.setVisibility(View.GONE);
	    		  viewHolder.close_reason.setVisibility(View.GONE);
	    		  viewHolder.checkAccountLink.setVisibility(View.GONE);
	    	  }
	    	  else if(model.status.equals("3"))
	    	  {
	    		  // Statuses 3 and 4 differ only in their label; both offer just the call-manager
	    		  // button.
	    		  viewHolder.urge_manager.setVisibility(View.GONE);
	    		  viewHolder.state_text.setText("已接单（初审中）");
	    		  viewHolder.stateitem_close.setVisibility(View.GONE);
	    		  viewHolder.phone_manager.setVisibility(View.VISIBLE);
	    		  viewHolder.close_reason.setVisibility(View.GONE);
	    		  viewHolder.checkAccountLink.setVisibility(View.GONE);
	    	  }
	    	  else if(model.status.equals("4"))
	    	  {
	    		  viewHolder.urge_manager.setVisibility(View.GONE);
	    		  viewHolder.state_text.setText("已接单（终审中）");
	    		  viewHolder.stateitem_close.setVisibility(View.GONE);
	    		  viewHolder.phone_manager.setVisibility(View.VISIBLE);
	    		  viewHolder.close_reason.setVisibility(View.GONE);
	    		  viewHolder.checkAccountLink.setVisibility(View.GONE);
	    	  }
	    	  else if(model.status.equals("5"))
	    	  {
	    		  // Status 5 also reads as closed, but it shows the refusal text from
	    		  // model.refuse.
	    		  viewHolder.urge_manager.setVisibility(View.GONE);
	    		  viewHolder.state_text.setText("已关闭");
	    		  viewHolder.stateitem_close.setVisibility(View.GONE);
	    		  viewHolder.phone_manager.setVisibility(View.GONE);
	    		  viewHolder.close_reason.setVisibility(View.VISIBLE);
	    		  viewHolder.close_reason.setText(model.refuse);
	    		  viewHolder.checkAccountLink.setVisibility(View.GONE);
	    	  }
	    	  else if(model.status.equals("6"))
	    	  {
	    		  // Status 6 is the only state that shows the link to the account view.
	    		  viewHolder.urge_manager.setVisibility(View.GONE);
	    		  viewHolder.state_text.setText("分期成功！");
	    		  viewHolder.stateitem_close.setVisibility(View.GONE);
	    		  viewHolder.phone_manager.setVisibility(View.VISIBLE);
	    		  viewHolder.close_reason.setVisibility(View.GONE);
	    		  viewHolder.checkAccountLink.setVisibility(View.VISIBLE);
	    	  }
	    	  
	    	    
	    	  viewHolder.stagesorder_state.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
	    	  
	    	  
	    	  // Switches the main frame to AccountTotalFragment and swaps the three tab icons so
	    	  // that the account tab appears selected.
	    	  viewHolder.checkAccountLink.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MainFrameActivity.changeFragment(new AccountTotalFragment());
					MainFrameActivity.accountImg.setImageResource(R.drawable.icon_account_press);
					MainFrameActivity.monthPaymentImg.setImageResource(R.drawable.icon_monthlypay_nopress);
					MainFrameActivity.mineImg.setImageResource(R.drawable.icon_mine_nopress);
				}
			});
	    	  
	    	  
	    	  // Each click records the row position globally and starts a new thread, keeping the
	    	  // network call off the thread that handles clicks.
	    	  viewHolder.urge_manager.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					GlobalData.choosedPosition = position;
					urgeThread = new Thread()
					{
					  // A fresh Message for each thread, so concurrent requests never share one
					  // instance.
					  public  Message msg = new Message();
					  @Override
					  public void run()
					  {					
					     try
					     {   
						   String urgeUrl = GlobalData.httpPre + "index.php/Android/docuidan.html";
						   // The form body carries the order id of the row along with the device
						   // and token values from GlobalData.
						   String returnDataCode = HttpRequest.sendPost(urgeUrl, "order_id="+models.get(position).id+"&device_id="+GlobalData.digest_deviceID+"&access_token="+GlobalData.token);
						   System.out.println("这里是动态网络调试"+returnDataCode);
						   // Any failure in the request, the JSON parsing, or a missing key lands
						   // in the catch block and is reported as URGE_EXCEPTION.
						   JSONObject json = new JSONObject(returnDataCode);
						   // An outer status of "1" means the reply carries a result, and success
						   // then chooses between URGE_SUCCESS and URGE_FAIL; any other status
						   // sends no message and opens MainActivity instead.
						   if(json.getString("status").equals("1"))
						   {
							   if(json.getString("success").equals("1"))
							   {
								   msg.what = URGE_SUCCESS;
								   urgehandler.sendMessage(msg);
							   }
							   else
							   {	 
								   urgeMessage = json.getString("message");
								   msg.what = URGE_FAIL;
								   urgehandler.sendMessage(msg);
							   }
							   
						   }
						   else
						   {
								Intent upIntent = new Intent(context,MainActivity.class);
								context.startActivity(upIntent);
							  
						   }
				  
					     }
					     catch(Exception e)
					     {
						     e.printStackTrace();
						     msg.what = URGE_EXCEPTION;
						     urgehandler.sendMessage(msg);
				         }  
					  }
					};
					urgeThread.start();
				}
			});
	    	  
	    	  
	    	  
	    	  // Hands the manager's name, phone and photo from this row's model to the contact
	    	  // screen as Intent extras.
	    	  viewHolder.phone_manager.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MyStagesOederModel clickedModel = models.get(position);
					Intent intent_callManager = new Intent(context,ConnectManagerHintActivity.class);
					intent_callManager.putExtra("manager", clickedModel.manager);
					intent_callManager.putExtra("managerphone", clickedModel.managerphone);
					intent_callManager.putExtra("managerphoto", clickedModel.managerphoto);
					context.startActivity(intent_callManager);
					
				}
			});
	    	  
	    	  // Follows the same request, reply and handler protocol as the urge button, but posts
	    	  // to the close-order endpoint and reports through closehandler.
	    	  viewHolder.stateitem_close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					GlobalData.choosedPosition = position;
					closeThread = new Thread()
					{
					  public  Message msg = new Message();
					  @Override
					  public void run()
					  {					
					     try
					     {   
						   String closeUrl = GlobalData.httpPre + "index.php/Android/closeorder.html";
						   String returnDataCode = HttpRequest.sendPost(closeUrl, "order_id="+models.get(position).id+"&device_id="+GlobalData.digest_deviceID+"&access_token="+GlobalData.token);
						   System.out.println("这里是动态网络调试"+returnDataCode);
						   JSONObject json = new JSONObject(returnDataCode);
						   if(json.getString("status").equals("1"))
						   {
							   if(json.getString("success").equals("1"))
							   {
								   msg.what = CLOSE_SUCCESS;
								   closehandler.sendMessage(msg);
							   }
							   else
							   {	 
								   closeMessage = json.getString("message");
								   msg.what = CLOSE_FAIL;
								   closehandler.sendMessage(msg);
							   }
							   
						   }
						   else
						   {
								Intent upIntent = new Intent(context,MainActivity.class);
								context.startActivity(upIntent);
							  
						   }
				  
					     }
					     catch(Exception e)
					     {
						     e.printStackTrace();
						     msg.what = CLOSE_EXCEPTION;
						     closehandler.sendMessage(msg);
				         }  
					  }
					};
					closeThread.start();
				}
			});
	    	  
	          // Returns either the newly inflated row or the recycled one, now rebound to the
	          // current position.
	          return arg1;
	      }
	      
	      /**
	       * Caches the row's child views so that recycled rows skip the findViewById lookups.
	       */
	      static class  ViewHolder 
	      {
	    	  TextView totalLoan;
	    	  TextView rentmonths;
	    	  TextView monthlyRepayment;
	    	  TextView orderNumber;
	    	  TextView state_text;
	    	  TextView close_reason;
	    	  ImageView urge_manager;
	    	  ImageView stateitem_close;
	    	  ImageView phone_manager;
	    	  RelativeLayout stagesorder_state;
	    	  TextView checkAccountLink;
	      }

}
