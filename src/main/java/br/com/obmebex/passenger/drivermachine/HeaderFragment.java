/*
 * Header fragment that inflates the header_acc_kit layout and sets its title to the
 * phone-confirmation text; addFragment only stores the given fragment in a field.
 */
package br.com.obmebex.passenger.drivermachine;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HeaderFragment extends Fragment {

	Fragment customFragment;

	View fragmentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false keeps the view detached, so the container attaches the returned view
		// itself.
		this.fragmentView = inflater.inflate(R.layout.header_acc_kit, container, false);

		TextView txtHeader = (TextView)fragmentView.findViewById(R.id.txtHeader);
		TextView txtHeaderMessage = (TextView)fragmentView.findViewById(R.id.txtHeaderMessage);

		txtHeader.setText(R.string.confirmarTelefone);
		
		return fragmentView;
	}

	public void addFragment(Fragment customFragment) {
		this.customFragment = customFragment;
	}
}
