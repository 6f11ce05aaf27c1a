/*
 * Lists the phone's bonded Bluetooth devices, one row each showing name and address. A tap passes
 * the chosen device to MainActivity's lamp connector, dropping any device that connector already
 * holds. The back button only pops this fragment.
 */
package com.jalbebex.jbsmartpro;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.actions.ibluz.factory.IBluzDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's paired Bluetooth speakers; a tap connects the lamp link to one (MainActivity's
 * connection listener does the rest).
 */
public class ConnectionFragment extends Fragment {
    /**
     * Runs parallel to the adapter's name list: row n belongs to devices.get(n), so both lists
     * must be filled in the same order.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connection, container, false);
        view.findViewById(R.id.connection_back_Button_Image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        ListView list = view.findViewById(R.id.connection_device_list);
        List<String> names = new ArrayList<>();
        // onCreateView can run again when the view is rebuilt, and without this clear every row
        // would appear twice.
        devices.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter the list stays empty.
        if (adapter != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice d : adapter.getBondedDevices()) {
                devices.add(d);
                names.add(d.getName() + "\n" + d.getAddress());
            }
        }
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                IBluzDevice link = ((MainActivity) getActivity()).getBluzConnector();
                if (link == null) {
                    Toast.makeText(getActivity(), R.string.no_exsit, Toast.LENGTH_SHORT).show();
                    return;
                }
                BluetoothDevice current = link.getConnectedDevice();
                // The connector is cleared first so it holds one device at a time; the call is
                // skipped when nothing is connected.
                if (current != null) link.disconnect(current);
                link.connect(devices.get(position));
            }
        });
        return view;
    }
}
