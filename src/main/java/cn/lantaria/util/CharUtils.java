/*
 * Builds AAChartModel configurations whose data comes straight from the static lists EXData.list1
 * to list7. configureBasicOptions sets the shared look: white background, no data labels,
 * zero-width y grid lines and touch events enabled. configureLineChartAndSplineChartStyle starts
 * from that model and uses list1's trade dates as x categories with the x labels hidden. For
 * "spline" it also adds one series for each non-empty list. The lists are read as they are at call
 * time, so they must be filled before the call.
 */
package cn.lantaria.util;

import cn.lantaria.data.EXData;
import cn.lantaria.quxiantu.AAChartModel;
import cn.lantaria.quxiantu.AASeriesElement;

import java.util.ArrayList;
import java.util.List;

public class CharUtils {
    /**
     * Returns a new model on every call, so later chained setters never affect another caller's
     * chart.
     */
    public static AAChartModel configureBasicOptions() {
        AAChartModel aaChartModel = new AAChartModel()
                .backgroundColor("#ffffff")
                .dataLabelsEnabled(false)
                .yAxisGridLineWidth(0f)
                .touchEventEnabled(true);

        return aaChartModel;
    }

    /**
     * chartType must be non-null, because equals is called on it. The match is case-sensitive; any
     * other type gets categories but no series or animation type.
     */
    public static AAChartModel configureLineChartAndSplineChartStyle(String chartType) {
        List<AASeriesElement> customSeriesElement = new ArrayList<>();
        // The categories come only from list1. list2 to list7 are indexed from 0 without being
        // checked against its length, so point i of each series lines up with list1's i-th date.
        String[] list=new String[EXData.list1.size()];
        for (int i=0;i<EXData.list1.size();i++){
            list[i]=EXData.list1.get(i).getTradeDate();
        }
        AAChartModel aaChartModel = configureBasicOptions()
                .chartType(chartType) // 选择图表的类型
                .markerSymbolStyle("borderBlank")
                .xAxisLabelsEnabled(false)
                .categories(list)
                .markerRadius(0f);
        if (chartType.equals("spline")) {

            // An empty list adds no series, so the series count equals the number of non-empty
            // lists. Each list keeps its fixed name and color whichever others are present.
            if (EXData.list1.size()>0){
                Object[] seriesData = new Object[EXData.list1.size()];
                for (int i=0;i<EXData.list1.size();i++){
                    // A null value stays null in the data array instead of becoming 0.
                    if (EXData.list1.get(i).getValue()==null) {
                        seriesData[i] =null;
                        System.out.println("温度0="+EXData.list1.get(i).getValue());
                    }else {
                        // Only list1 turns a parsed zero into null, so "0" or "0.00" leaves a gap;
                        // list2 to list7 plot zero as 0.
                        if (Double.valueOf(EXData.list1.get(i).getValue())==0){
                            seriesData[i] =null;
                        }else{
                            // A value that is not numeric text makes Double.valueOf throw
                            // NumberFormatException, which escapes the method, so no model is
                            // returned.
                            seriesData[i] = Double.valueOf(EXData.list1.get(i).getValue());
                        }

                        System.out.println("温度0="+seriesData[i]);
                    }
                }
                customSeriesElement.add(new AASeriesElement()
                        .name("温度")
                        .lineWidth(2f)
                        .color("#e04b84")
                        .data(seriesData)
                );
            }
            if (EXData.list2.size()>0){
                // Same conversion as list1 but without the zero check: "0" is stored as 0.0, and
                // null stays null.
                Object[] seriesData = new Object[EXData.list2.size()];
                System.out.println("温度1="+EXData.list2.size());
                for (int i=0;i<EXData.list2.size();i++){
                    if (EXData.list2.get(i).getValue()==null) {
                        seriesData[i] =null;
                        System.out.println("温度1="+EXData.list2.get(i).getValue());
                    }
                    else  {
                        seriesData[i] =Double.valueOf(EXData.list2.get(i).getValue());
                        System.out.println("温度1="+EXData.list2.get(i).getValue());
                    }
                }
                customSeriesElement.add(new AASeriesElement()
                        .name("温度1")
                        .color("#00e4de")
                        .lineWidth(2f)
                        .data(seriesData)
                );
            }
            if (EXData.list3.size()>0){
                Object[] seriesData = new Object[EXData.list3.size()];
                for (int i=0;i<EXData.list3.size();i++){
                    if (EXData.list3.get(i).getValue()==null) {
                        seriesData[i] =null;
                        System.out.println("温度2="+EXData.list3.get(i).getValue());
                    }
                    else  {
                        seriesData[i] =Double.valueOf(EXData.list3.get(i).getValue());
                        System.out.println("温度2="+EXData.list3.get(i).getValue());
                    }
                }
                customSeriesElement.add(new AASeriesElement()
                        .name("温度2")
                        .color("#ef5633")
                        .lineWidth(2f)
                        .data(seriesData)
                );
            }
            if (EXData.list4.size()>0){
                Object[] seriesData = new Object[EXData.list4.size()];
                for (int i=0;i<EXData.list4.size();i++){
                    if (EXData.list4.get(i).getValue()==null) {
                        seriesData[i] =null;
                        System.out.println("温度3="+EXData.list4.get(i).getValue());
                    }
                    else  {
                        seriesData[i] =Double.valueOf(EXData.list4.get(i).getValue());
                        System.out.println("温度3="+EXData.list4.get(i).getValue());
                    }
                }
                customSeriesElement.add(new AASeriesElement()
                        .name("温度3")
                        .color("#7d6bf9")
                        .lineWidth(2f)
                        .data(seriesData)
                );
            }
            if (EXData.list5.size()>0){
                Object[] seriesData = new Object[EXData.list5.size()];
                for (int i=0;i<EXData.list5.size();i++){
                    if (EXData.list5.get(i).getValue()==null) {
                        seriesData[i] =null;
                        System.out.println("温度4="+EXData.list5.get(i).getValue());
                    }
                    else  {
                        seriesData[i] =Double.valueOf(EXData.list5.get(i).getValue());
                        System.out.println("温度4="+EXData.list5.get(i).getValue());
                    }
                }
                customSeriesElement.add(new AASeriesElement()
                        .name("温度4")
                        .color("#efc825")
                        .lineWidth(2f)
                        .data(seriesData)
                );
            }
            if (EXData.list6.size()>0){
                // Speed series; the conversion matches list2 to list5, without the console
                // logging.
                Object[] seriesData = new Object[EXData.list6.size()];
                for (int i=0;i<EXData.list6.size();i++){
                    if (EXData.list6.get(i).getValue()==null) {
                        seriesData[i] =null;
                    }
                    else  seriesData[i] =Double.valueOf(EXData.list6.get(i).getValue());
                }
                customSeriesElement.add(new AASeriesElement()
                        .name("速度")
                        .color("#00DB00")
                        .lineWidth(2f)
                        .data(seriesData)
                );
            }
            if (EXData.list7.size()>0){
                // Fuel series, built the same way as the speed series.
                Object[] seriesData = new Object[EXData.list7.size()];
                for (int i=0;i<EXData.list7.size();i++){
                    if (EXData.list7.get(i).getValue()==null) {
                        seriesData[i] =null;
                    }
                    else  seriesData[i] =Double.valueOf(EXData.list7.get(i).getValue());
                }
                customSeriesElement.add(new AASeriesElement()
                        .name("油量")
                        .color("#0080FF")
                        .lineWidth(2f)
                        .data(seriesData)
                );
            }

            // series takes an array, so the list is copied in insertion order: list1 first and
            // list7 last.
            AASeriesElement[] elements = new AASeriesElement[customSeriesElement.size()];
            for (int i = 0; i < customSeriesElement.size(); i++) {
                elements[i] = customSeriesElement.get(i);
            }
            // The animation type is set only in the spline branch, next to the series it animates.
            aaChartModel.animationType("swingFromTo")
                    .series(elements);
        }
        return aaChartModel;
    }

}
