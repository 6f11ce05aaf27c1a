/*
 * Wraps a FloatingActionButton for use as an entry in a FloatingActionsMenu. The constructor gives
 * it a white normal colour and a light grey pressed colour, sets the icon and title when they are
 * given, and wires its click to the abstract onItemClick. getButton hands the built button to
 * whatever code adds it to a menu.
 */
package cn.calvito.bpmodule.bean;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public abstract class FloatingItem {
    FloatingActionButton button;
    public abstract void onItemClick(View view);

    public FloatingItem(Context context,String title,int icon) {
        button = new FloatingActionButton(context);
        button.setColorNormal(Color.parseColor("#ffffff"));
        button.setColorPressed(Color.parseColor("#e5e5e5"));
        // An icon of 0 leaves the button without an icon.
        if(icon!=0){
            button.setIcon(icon);
        }
        // A null or empty title sets no title on the button.
        if(title!=null&&!title.equals("")){
            button.setTitle(title);
        }


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view);
                // onItemClick runs first. Afterwards, collapse() is called on the parent only when the
                // button sits inside a FloatingActionsMenu.
                if(button.getParent()!=null){
                    if(button.getParent() instanceof FloatingActionsMenu){
                        ((FloatingActionsMenu)button.getParent()).collapse();
                    }
                }
            }
        });
    }

    public FloatingActionButton getButton() {
        return button;
    }

}
