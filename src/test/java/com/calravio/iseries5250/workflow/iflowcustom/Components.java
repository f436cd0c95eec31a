package com.calravio.iseries5250.workflow.iflowcustom;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/** Finds the components of a window or panel, as a person finds them on the screen. */
class Components
{
    static <T> List<T> find(Component component, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        if (type.isInstance(component))
        {
            found.add(type.cast(component));
        }
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
